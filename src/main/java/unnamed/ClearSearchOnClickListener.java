/*
 * Click handler that hides both the mask layout and the search layout of AllTabActivity; the
 * clicked view itself is not read.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gartenix.shakecard.ui.AllTabActivity;

public class ClearSearchOnClickListener implements View.OnClickListener {
    final AllTabActivity activity;
	
	public ClearSearchOnClickListener(AllTabActivity activity) {
        this.activity = activity;
    }
	
    @Override
    public void onClick(View view)
    {
      // Both views come from AllTabActivity accessors, so they must be set up before this listener
      // fires.
      LinearLayout maskLayout = AllTabActivity.getMaskView(this.activity);
      RelativeLayout relativeLayout = AllTabActivity.getSearchLayout(this.activity);
      maskLayout.setVisibility(View.GONE);
      relativeLayout.setVisibility(View.GONE);
    }
}

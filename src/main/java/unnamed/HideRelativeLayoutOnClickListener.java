/*
 * Click handler that hides the RelativeLayout passed in at construction with GONE, whatever view
 * was clicked; the activity reference is only stored.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.gartenix.shakecard.ui.AllTabActivity;

public class HideRelativeLayoutOnClickListener implements View.OnClickListener{
	final AllTabActivity activity;
	private final RelativeLayout layout;
	
	public HideRelativeLayoutOnClickListener(AllTabActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }
	
	@Override
	public void onClick(View view) {
		this.layout.setVisibility(View.GONE);
	}
}

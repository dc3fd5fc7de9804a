/*
 * When the popup closes, hides the title text, restores the filter button's drop background and
 * shows the tab indicator again. This returns the header to its look without the popup.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.ui.GoodActivitesActivity;

public class GoodActivitesDismissListener implements PopupWindow.OnDismissListener{
final GoodActivitesActivity owner;public GoodActivitesDismissListener(GoodActivitesActivity owner){
    this.owner=owner;
}
	@Override
	public void onDismiss() {
		GoodActivitesActivity.getTitleText(owner).setVisibility(View.INVISIBLE);
		owner.filterButton
                .setBackgroundResource(R.drawable.drop_bg);
		GoodActivitesActivity.getTabIndicator(owner).setVisibility(View.VISIBLE);
	}

}

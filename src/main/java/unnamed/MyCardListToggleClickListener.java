/*
 * Steps through a two-stage overlay on the card list, counting taps in the activity's current
 * index.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.gartenix.shakecard.ui.MyCardListActivity;

public class MyCardListToggleClickListener implements View.OnClickListener {
	final MyCardListActivity activity;
	private final LinearLayout leftLayout;
	private final LinearLayout rightLayout;

	public MyCardListToggleClickListener(MyCardListActivity activity,
			LinearLayout leftLayout, LinearLayout rightLayout) {
		this.activity = activity;
		this.leftLayout = leftLayout;
		this.rightLayout = rightLayout;
	}

	@Override
	public void onClick(View v) {
		// A tap at index 0 swaps the left layout for the right one and hides the overlay image;
		// any later tap hides the bottom layout and the right layout.
		if (MyCardListActivity.getCurrentIndex(this.activity) == 0) {
			leftLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.VISIBLE);
			MyCardListActivity.getOverlayImage(this.activity).setVisibility(
					View.GONE);
		} else {
			MyCardListActivity.getBottomLayout(this.activity).setVisibility(
					View.GONE);
			rightLayout.setVisibility(View.GONE);
		}
		// The index always grows by one, so it goes 0, 1, 2 and beyond, and every tap after the
		// first takes the else branch.
		MyCardListActivity
				.setCurrentIndex(
						this.activity,
						MyCardListActivity.getCurrentIndex(this.activity) + 1);
	}
}

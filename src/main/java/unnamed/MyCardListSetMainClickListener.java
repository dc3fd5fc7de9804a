/*
 * Closes the action sheet and opens the share panel for the card at the selected position, which
 * was set by the long press that opened the sheet.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.MyCardListActivity;

public class MyCardListSetMainClickListener implements View.OnClickListener {
	final MyCardListActivity activity;

	public MyCardListSetMainClickListener(MyCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyCardListActivity.getSheetDialog(activity).dismiss();
		MyCardListActivity.getShareHelper(activity).shareCard(
				MyCardListActivity.getCards(activity).get(
						MyCardListActivity.getSelectedPosition(activity)));
		MyCardListActivity.getShareHelper(activity).showSharePanel();
	}
}

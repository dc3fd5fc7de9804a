/*
 * Asks for confirmation before deleting the card chosen by long press.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.MyCardListActivity;

public class MyCardListDeleteClickListener implements View.OnClickListener {
	final MyCardListActivity activity;

	public MyCardListDeleteClickListener(MyCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Position 0 holds the main card and cannot be deleted, so only a toast is shown.
		if (MyCardListActivity.getSelectedPosition(activity) == 0) {
			ToastUtil3.show(activity, "主名片不能删除");
		} else {
			MyCardListActivity.getSheetDialog(activity).dismiss();
			// The sheet closes first; then the delete dialog's title and message are filled with
			// the selected card's name in quotes, and the dialog is shown.
			String cardName = MyCardListActivity.getCards(activity).get(
					MyCardListActivity.getSelectedPosition(activity))
					.getCardName();
			MyCardListActivity.getDeleteDialog(activity).setTitleText(
					"删除 “" + cardName + "”");
			MyCardListActivity.getDeleteDialog(activity).setMessageText(
					"是否" + "删除 “" + cardName + "”" + "名片？");
			MyCardListActivity.getDeleteDialog(activity).show();
		}
	}
}

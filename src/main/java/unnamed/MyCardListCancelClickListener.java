/*
 * Click handler on the delete dialog that calls deleteCard on the activity and then cancels the
 * dialog from getDeleteDialog.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.MyCardListActivity;

public class MyCardListCancelClickListener implements View.OnClickListener {
	final MyCardListActivity activity;

	public MyCardListCancelClickListener(MyCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyCardListActivity.deleteCard(activity);
		MyCardListActivity.getDeleteDialog(activity).cancel();
	}
}

package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.ShakeHistoryActivity;

/** OK in the "clear?" dialog: closes it and clears the shake history. */
public class ClearDialogConfirmListener implements View.OnClickListener {
	final ShakeHistoryActivity activity;

	public ClearDialogConfirmListener(ShakeHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ShakeHistoryActivity.getClearDialog(activity).dismiss();
		ShakeHistoryActivity.deleteAll(activity);
	}
}

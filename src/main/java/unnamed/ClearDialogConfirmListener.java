package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.ShakeHistoryActivity;

/**
 * “确定清空？”的确定：关掉对话框，清空摇一摇记录。
 */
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

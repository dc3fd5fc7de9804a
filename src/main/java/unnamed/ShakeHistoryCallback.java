/*
 * Network callback for the history screen. It shows a progress dialog while a call runs, hides it
 * on finish or failure, and routes replies by call id to the screen's card-list or delete
 * handling. On failure it also sends message 1, which ends the list refresh after a short delay,
 * and shows an error notice in the history root layout.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

import com.gartenix.shakecard.ui.ShakeHistoryActivity;

public class ShakeHistoryCallback extends ShakeApiController {
	final ShakeHistoryActivity activity;

	public ShakeHistoryCallback(ShakeHistoryActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onStart() {
		this.activity.showProgressDialog();
	}

	@Override
	public void onFailure(String message) {
		this.activity.dismissProgressDialog();
		this.activity.handler.sendEmptyMessage(1);
		MessageUtil.show(this.activity, "网络出错了，请检查网络", R.id.layout_history_root);
	}

	@Override
	public void onFinish() {
		this.activity.dismissProgressDialog();
	}

	@Override
	public void onSuccess(String response, int callId) {
		switch (callId) {
		case 1:
			ShakeHistoryActivity.handleCardList(activity, response);
			break;
		case 2:
			ShakeHistoryActivity.handleDeleteResponse(activity, response);
			break;

		default:
			break;
		}
	}
}

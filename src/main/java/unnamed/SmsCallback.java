/*
 * A ShakeApiController whose success hook passes each withdrawal reply to a static handler on
 * WithdrawalsActivity, chosen by the request code.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.WithdrawalsActivity;

/** Withdrawal replies: 1 send code, 2 verify code (same handler, with request code), 3 submit. */
public class SmsCallback extends ShakeApiController {

	final WithdrawalsActivity activity;

	public SmsCallback(WithdrawalsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		switch (requestCode) {
		case 1:
		case 2:
			WithdrawalsActivity.dispatchSmsResponse(activity, result, requestCode);
			break;
		case 3:
			WithdrawalsActivity.dispatchSubmitResponse(activity, result);
			break;
		// Replies with any other request code are ignored.
		default:
			break;
		}
	}
}

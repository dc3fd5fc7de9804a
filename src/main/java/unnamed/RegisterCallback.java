/*
 * Request callback for the registration screen. Every outcome re-enables the activity's action
 * button; failure, success and too-frequent also hide the loading view, and success dispatches by
 * request code to the SMS, mobile binding, device binding or password reset handlers.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.RegisterActivity02;

public class RegisterCallback extends DefaultCallback {

	final RegisterActivity02 activity;
	
	public RegisterCallback(RegisterActivity02 activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onFailure(RequestError error, String msg, int requestCode) {
		// Re-enabling the button lets the user try again after an error.
		RegisterActivity02.getActionButton(activity).setEnabled(true);
		activity.hideLoading();
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		RegisterActivity02.getActionButton(activity).setEnabled(true);
		activity.hideLoading();
		// Codes 1 and 2 share one handler that also receives the code; unlisted codes are ignored.
		switch (requestCode) {
		case 1:
		case 2:
			RegisterActivity02.onSmsCodeResult(activity, result, requestCode);
			break;
		case 5:
			RegisterActivity02.onBindMobileResult(activity, result);
			break;
		case 24:
			RegisterActivity02.onBindDeviceResult(activity, result);
			break;
		case 25:
			RegisterActivity02.onResetPasswordResult(activity, result);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onTooFrequent(int requestCode) {
		RegisterActivity02.getActionButton(activity).setEnabled(true);
		activity.hideLoading();
	}
	
	@Override
	public void onFinish() {
		// onFinish only re-enables the button; hideLoading is left to the other callbacks.
		RegisterActivity02.getActionButton(activity).setEnabled(true);
	}
}

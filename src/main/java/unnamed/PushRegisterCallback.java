/*
 * Handles the push registration result. The welcome screen is kept only as the Context for writing
 * preferences.
 */
package unnamed;

import com.gartenix.shakecard.ui.WelcomeActivity;
import com.tencent.android.tpush.XGIOperateCallback;

/** XG push registration: saves the device token on success. */
public class PushRegisterCallback implements XGIOperateCallback {
	final WelcomeActivity activity;

	public PushRegisterCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data, int flag) {
		LogUtil.i("XG register success, token:" + data);
		// Only a non-null token is saved, as its toString under deviceToken, replacing any earlier
		// one.
		if (data != null) {
			PreferenceUtil.putString(activity, "deviceToken", data.toString());
		}
	}

	@Override
	public void onFail(Object data, int errCode, String msg) {
		// Failure is only logged, so a token saved earlier stays in place.
		LogUtil.e("XG register failed, code:" + errCode + " " + msg);
	}
}

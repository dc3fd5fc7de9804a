/*
 * Base ResponseCallback in which most methods do nothing. onTooFrequent logs differently for 0,
 * which comes from a local duplicate rejection, and for other values. onError shows a toast and,
 * when a context and message exist, a dialog. onLoginExpired opens MainActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gartenix.shakecard.ui.MainActivity;

public class DefaultCallback implements ResponseCallback {

	private Context context;

	public DefaultCallback(Context context) {
		this.context = context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(String response, int requestIndex) {

	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onFailure(RequestError e, String str, int requestIndex) {

	}

	@Override
	public void onTooFrequent(int requestIndex) {
		if (requestIndex == 0) {
			LogUtil.e("network", "操作太快(0)");
		} else {
			LogUtil.e("network", "操作太快");
		}
	}

	@Override
	public void onInProgress(int requestIndex) {
	}

	@Override
	public void onError(String errorMsg, int requestIndex) {
		// The toast is shown even when the context is null; the dialog needs both a context and a
		// non-empty message.
		ToastUtil.show(context, "服务器数据异常");
		if (context!=null&&!TextUtils.isEmpty(errorMsg))
			DialogUtil.show(context, errorMsg);
	}

	@Override
	public void onLoginExpired() {
		if (context != null) {
			Intent intent = new Intent(context, MainActivity.class);
			context.startActivity(intent);
		}
	}


	@Override
	public void onSessionInvalid(int requestIndex) {

	}

}

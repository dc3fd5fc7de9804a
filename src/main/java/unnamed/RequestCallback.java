package unnamed;

import android.content.Context;

/**
 * 界面用的 HTTP 回调：ApiRequestManager.send 的应答经 onSuccess(String,int) 交给子类。
 */
public class RequestCallback extends DefaultCallback {

	public RequestCallback(Context context) {
		super(context);
	}

	/**
	 * 失败时调用：response 为 HTTP 状态码（没有收到应答时为 0）和 text。
	 */
	public void onFailure(HttpResponse2 response, String responseString, int requestCode) {
	}

	@Override
	public void onFailure(RequestError error, String text, int requestIndex) {
		onFailure(new HttpResponse2<String>(error == null ? 0 : error.getStatusCode(), text), text, requestIndex);
	}
}

package unnamed;

import android.content.Context;

/**
 * 界面用的 HTTP 回调：ApiRequestManager.send 的应答经 onSuccess(String,int) 交给子类。
 */
public class RequestCallback extends DefaultCallback {

	public RequestCallback(Context context) {
		super(context);
	}
}

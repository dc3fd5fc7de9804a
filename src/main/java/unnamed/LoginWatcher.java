package unnamed;

import android.content.Context;

/**
 * 会话请求的回调基类：会话已由 ApiRequestManager 存入 SessionHolder，这里只记录结果；
 * 出错时只写日志，不弹提示（它可能没有 Context）。
 */
public class LoginWatcher extends DefaultCallback {

	public LoginWatcher(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(String session, int requestIndex) {
		LogUtil.i("session:" + SessionHolder.sessionId);
	}

	@Override
	public void onError(String errorMsg, int requestIndex) {
		LogUtil.e("session error:" + errorMsg);
	}
}

package unnamed;

import android.content.Context;

/** Base callback for session requests: ApiRequestManager already stored the session in SessionHolder, so this only logs; errors are logged, not shown (there may be no Context). */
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

/*
 * Recovery step that WnsServiceHost.waitForService posts to the main thread once repeated bind
 * waits reach their maximum. It clears the app's user data, or on older systems shows a dialog
 * through the global listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.tencent.base.Global;
import com.tencent.wns.client.log.WnsClientLog;

class AppDataCleaner implements Runnable {

	final WnsServiceHost host;

	AppDataCleaner(WnsServiceHost host) {
		this.host = host;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		// clearApplicationUserData exists only from API 19, hence this guarded branch and the
		// suppressed lint check.
		if (Build.VERSION.SDK_INT >= 19) {
			WnsClientLog.w("WnsClient", "clean app user data to force stop app");
			((ActivityManager) Global.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData(); // 清理应用数据;
		} else {
			WnsClientLog.w("WnsClient", "warn user to restart device");
			Global.getGlobalListener().showDialog("\u63d0\u793a", "\u5f02\u5e38\u60c5\u51b5\u5bfc\u81f4\u5e94\u7528\u65e0\u6cd5\u6b63\u5e38\u542f\u52a8\uff0c\u8bf7\u5c1d\u8bd5\u91cd\u542f\u624b\u673a\u89e3\u51b3\u95ee\u9898");
		}
	}
}

package unnamed;

import android.app.Activity;

/**
 * 网络出错提示：在页面 id 为 rootId 的容器顶端显示 text，做法同 MessageUtil.show。
 */
public class NetworkErrorToast {

	public static void show(Activity activity, String text, int rootId) {
		MessageUtil.show(activity, text, rootId);
	}
}

package unnamed;

import android.app.Activity;

/**
 * 页面顶部的红底提示条（DialogBuilder 的 ERROR 样式）：加在 id 为 rootId 的容器顶端，2 秒后移走；页面里没有这个容器时改用 Toast。
 */
public class MessageUtil {

	public static void show(Activity activity, String text, int rootId) {
		DialogBuilder.create(activity, text, ToastStyle.ERROR, rootId).show();
	}

	public static void showMessage(Activity activity, String text, int rootId) {
		show(activity, text, rootId);
	}
}

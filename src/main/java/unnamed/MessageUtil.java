package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面顶部的提示条：加在 id 为 rootId 的容器顶端，2 秒后移走；页面里没有这个容器时改用 Toast。
 */
public class MessageUtil {
	private static final long SHOW_MILLIS = 2000;

	public static void show(Activity activity, String text, int rootId) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		View root = activity.findViewById(rootId);
		if (!(root instanceof ViewGroup)) {
			ToastUtil3.show(activity, text);
			return;
		}
		final ViewGroup container = (ViewGroup) root;
		final TextView bar = new TextView(activity);
		bar.setText(text);
		bar.setTextColor(Color.WHITE);
		bar.setBackgroundColor(Color.argb(0xCC, 0xE5, 0x39, 0x35));
		bar.setGravity(Gravity.CENTER);
		int padding = ScreenUtils.dipToPx(activity, 10);
		bar.setPadding(padding, padding, padding, padding);
		// 线性布局里放在最前面（最上方）；其它容器放在最后，盖在内容上面
		int index = container instanceof LinearLayout ? 0 : container.getChildCount();
		container.addView(bar, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		bar.postDelayed(new Runnable() {
			@Override
			public void run() {
				container.removeView(bar);
			}
		}, SHOW_MILLIS);
	}

	public static void showMessage(Activity activity, String text, int rootId) {
		show(activity, text, rootId);
	}
}

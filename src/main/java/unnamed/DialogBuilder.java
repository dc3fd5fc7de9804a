package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面内提示条；页面销毁时清除仍在显示的提示。
 */
public class DialogBuilder {
	private static final List<View> shownViews = new ArrayList<View>();

	/**
	 * 移除所有正在显示的提示
	 */
	public static void clear() {
		for (View view : shownViews) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
		shownViews.clear();
	}

	public static void dismiss() {
		clear();
	}

	public static void release() {
		clear();
	}

	private static final long SHOW_MILLIS = 2000;

	private final Activity activity;
	private final CharSequence text;
	private final ToastStyle style;
	private final int rootId;

	private DialogBuilder(Activity activity, CharSequence text, ToastStyle style, int rootId) {
		this.activity = activity;
		this.text = text;
		this.style = style;
		this.rootId = rootId;
	}

	/**
	 * 准备一条提示：文字取自字符串资源 textId，显示在页面里 id 为 rootId 的容器顶端
	 */
	public static DialogBuilder create(Activity activity, int textId, ToastStyle style, int rootId) {
		return new DialogBuilder(activity, activity == null ? null : activity.getText(textId), style, rootId);
	}

	public static DialogBuilder create(Activity activity, CharSequence text, ToastStyle style, int rootId) {
		return new DialogBuilder(activity, text, style, rootId);
	}

	/**
	 * 显示提示，2 秒后移走；页面里没有 rootId 容器时改用 Toast
	 */
	public void show() {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		View root = activity.findViewById(rootId);
		if (!(root instanceof ViewGroup)) {
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			return;
		}
		final ViewGroup container = (ViewGroup) root;
		final TextView bar = new TextView(activity);
		bar.setText(text);
		bar.setTextColor(Color.WHITE);
		bar.setBackgroundColor(style.getBackgroundColor());
		bar.setGravity(Gravity.CENTER);
		int padding = ScreenUtils.dipToPx(activity, 10);
		bar.setPadding(padding, padding, padding, padding);
		// 线性布局里放在最前面（最上方）；其它容器放在最后，盖在内容上面
		int index = container instanceof LinearLayout ? 0 : container.getChildCount();
		container.addView(bar, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		shownViews.add(bar);
		bar.postDelayed(new Runnable() {
			@Override
			public void run() {
				container.removeView(bar);
				shownViews.remove(bar);
			}
		}, SHOW_MILLIS);
	}
}

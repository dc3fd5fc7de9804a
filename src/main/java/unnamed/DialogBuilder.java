package unnamed;

import android.view.View;
import android.view.ViewGroup;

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
}

package unnamed;

import android.content.res.Resources;
import android.view.WindowManager;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕宽度（像素）。
 */
public class ScreenUtil {
	private static int screenWidth;

	/**
	 * 先按应用的显示参数记下屏幕宽度
	 */
	public static void init(Context context) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 页面所在屏幕的宽度
	 */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.widthPixels > 0) {
			screenWidth = dm.widthPixels;
		}
		return screenWidth;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	/**
	 * dp 换算成像素
	 */
	public static int dpToPx(float dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 页面不画到状态栏下面
	 */
	public static void adjustForStatusBar(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
}

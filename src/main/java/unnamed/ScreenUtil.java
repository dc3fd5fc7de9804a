package unnamed;

import android.view.WindowManager;
import android.app.Activity;
import android.content.Context;

import com.gartenix.shakecard.common.MApplication;

/**
 * The screen's size and dp to pixels, from DisplayUtils; the calls without a context use the application's.
 */
public class ScreenUtil {

	public static void init(Context context) {
		DisplayUtils.loadDisplayMetrics(context);
	}

	public static int getScreenWidth(Activity activity) {
		return DisplayUtils.getScreenWidth(activity);
	}

	public static int getScreenHeight() {
		return DisplayUtils.getScreenHeight(MApplication.getInstance());
	}

	public static int dpToPx(float dp) {
		return DensityUtil.dip2px(MApplication.getInstance(), dp);
	}

	/**
	 * The page is not drawn under the status bar.
	 */
	public static void adjustForStatusBar(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
}

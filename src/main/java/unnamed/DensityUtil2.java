package unnamed;

import android.content.Context;

import com.gartenix.shakecard.common.MApplication;

/**
 * The screen's size and dp to pixels without a context, from DisplayUtils with the application's.
 */
public class DensityUtil2 extends DensityUtil {

	public static void init(Context context) {
		DisplayUtils.loadDisplayMetrics(context);
	}

	public static int dip2px(float dp) {
		return dip2px(MApplication.getInstance(), dp);
	}

	public static int getScreenWidth() {
		return DisplayUtils.getScreenWidth(MApplication.getInstance());
	}

	public static int getScreenHeight() {
		return DisplayUtils.getScreenHeight(MApplication.getInstance());
	}
}

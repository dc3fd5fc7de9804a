package unnamed;

import android.content.Context;

/**
 * dp to pixels and the screen's size in pixels, from DisplayUtils.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * DisplayUtils.getScreenDensity(context) + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return DisplayUtils.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return DisplayUtils.getScreenHeight(context);
	}
}

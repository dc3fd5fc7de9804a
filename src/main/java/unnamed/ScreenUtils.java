package unnamed;

import android.content.Context;
import android.graphics.Point;

/**
 * The screen's size and dp to pixels, from DisplayUtils.
 */
public class ScreenUtils extends DensityUtil {

	/**
	 * x the width, y the height, in pixels.
	 */
	public static Point getScreenSize(Context context) {
		return new Point(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
	}

	/**
	 * Long side over short side (1.78 for 1080x1920); the camera picks the preview size closest to it.
	 */
	public static float getScreenRate(Context context) {
		Point size = getScreenSize(context);
		int shortSide = Math.min(size.x, size.y);
		int longSide = Math.max(size.x, size.y);
		return shortSide == 0 ? 0f : (float) longSide / (float) shortSide;
	}

	public static int dipToPx(Context context, int dip) {
		return DisplayUtils.dipToPx(context, dip);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}
}

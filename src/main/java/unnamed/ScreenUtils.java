package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp 换算（屏幕宽高、dip2px 见 DensityUtil）
 */
public class ScreenUtils extends DensityUtil {

	/**
	 * 屏幕宽高（像素），x 为宽，y 为高
	 */
	public static Point getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * 屏幕高宽比，如 1080x1920 为 1.78；相机按它挑最接近的预览尺寸
	 */
	public static float getScreenRate(Context context) {
		Point size = getScreenSize(context);
		int shortSide = Math.min(size.x, size.y);
		int longSide = Math.max(size.x, size.y);
		return shortSide == 0 ? 0f : (float) longSide / (float) shortSide;
	}

	public static int dipToPx(Context context, int dip) {
		return dip2px(context, dip);
	}

	/**
	 * dp 换算成像素，四舍五入。
	 */
	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}
}

package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算；使用前先 init。带 context 的方法（不需要 init）见 DensityUtil。
 */
public class DensityUtil2 extends DensityUtil {
	private static float density = 1.0F;
	private static int screenWidth;
	private static int screenHeight;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public static int dip2px(float dp) {
		return (int) (dp * density + 0.5F);
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}
}

package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算；使用前先 init。
 */
public class DensityUtil2 {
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

	/**
	 * 屏幕宽度（像素），直接从 context 读，不需要先 init。
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}

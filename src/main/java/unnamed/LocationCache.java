package unnamed;

import android.os.Environment;

/**
 * 本地存放位置：最近一次定位的经纬度，和看大图时保存下来的图片目录（不以 / 结尾）。
 */
public class LocationCache {
	public static double latitude;
	public static double longitude;
	public static String imageDir = Environment.getExternalStorageDirectory().getPath() + "/shakecard/images";
}

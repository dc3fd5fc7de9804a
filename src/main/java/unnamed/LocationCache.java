package unnamed;

import android.os.Environment;

/** Last located latitude/longitude and the folder for images saved from the viewer (no trailing /). */
public class LocationCache {
	public static double latitude;
	public static double longitude;
	public static String imageDir = Environment.getExternalStorageDirectory().getPath() + "/shakecard/images";
}

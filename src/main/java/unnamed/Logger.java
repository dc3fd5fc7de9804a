package unnamed;

import android.util.Log;

/**
 * 调试日志：debug/info 按标签写 Android 日志，只给一个参数时用 shakecard 标签。
 */
public class Logger {
	private static final String TAG = "shakecard";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}

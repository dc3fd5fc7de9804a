/*
 * Reads and writes one private SharedPreferences file named by NAME. Many overloads and aliases
 * share a few getters and putters that default a missing key to "", false or 0. The class also
 * forwards density, password-encoding and storage calls to their own helpers.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;

public class PreferenceUtil {
	private static final String NAME = "shakecard";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// A missing key gives "" rather than null, so callers test emptiness, not null.
		return prefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so the value is on disk when the call returns. Each put
		// opens its own editor.
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * Each put overload stores the value's own type. After put(ctx, "k", 1), reading "k" with
	 * getString throws ClassCastException, as SharedPreferences does on any type mismatch.
	 */
	public static void put(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void put(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	public static void put(Context context, String key, int value) {
		putInt(context, key, value);
	}

	public static void save(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static String readString(Context context, String key) {
		return getString(context, key);
	}

	public static void saveString(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static int readInt(Context context, String key) {
		return getInt(context, key);
	}

	public static void savePreference(Context context, String key, int value) {
		putInt(context, key, value);
	}

	public static boolean readBoolean(Context context, String key) {
		return getBoolean(context, key);
	}

	public static boolean getBoolean(Context context, String key) {
		// A missing key reads as false.
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		// A missing key reads as 0. Use the overload below when 0 is a valid stored value.
		return prefs(context).getInt(key, 0);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static long getLong(Context context, String key) {
		// A missing key reads as 0L.
		return prefs(context).getLong(key, 0);
	}

	public static long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}

	public static int getScreenWidth(Context context) {
		return DensityUtil.getScreenWidth(context);
	}

	/** Password form sent when setting a password; same as DisplayUtils.encodePassword at login. */
	public static String encode(String password) throws UnsupportedEncodingException {
		return DisplayUtils.encodePassword(password);
	}

	/**
	 * The same as getBoolean with a false default.
	 */
	public static boolean getFlag(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	public static boolean isStorageAvailable() {
		return StorageUtils.isExternalStorageMounted();
	}
}

// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.util;

import android.util.Log;

/**
 * Stand-in for the EaseMob SDK's logger: writes to the Android log.
 */
public class EMLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

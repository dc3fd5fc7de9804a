/*
 * Stand-in for the XG push SDK. Tencent's push service can't be reached here: registration hands
 * out a device token made once per install and kept on the device, told to the callback and, as XG does, to the app's push receiver (FEEDBACK
 * broadcast). Pushes come from the host (the start console's push command).
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
	public static void registerPush(Context context, XGIOperateCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).commit();
		}
		if (callback != null) {
			callback.onSuccess(token, 0);
		}
		context.sendBroadcast(new android.content.Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
				.putExtra("feedback", XGPushBaseReceiver.REGISTER).putExtra("token", token));
	}
}

// Stands in for the XG (Tencent) push SDK, which can't be had here.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the XG push SDK's receiver: the push service tells the app through the FEEDBACK
 * broadcast (extra "feedback": REGISTER, SHOWED or CLICKED, with token / title, content,
 * custom_content, action_type), which this hands to the callbacks.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	public static final int REGISTER = 1;
	public static final int SHOWED = 4;
	public static final int CLICKED = 5;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!ACTION_FEEDBACK.equals(intent.getAction())) {
			return;
		}
		switch (intent.getIntExtra("feedback", 0)) {
		case REGISTER:
			onRegisterResult(context, intent.getIntExtra("error", 0), new XGPushRegisterResult(intent.getStringExtra("token")));
			break;
		case SHOWED:
			onNotifactionShowedResult(context, new XGPushShowedResult(intent));
			break;
		case CLICKED:
			onNotifactionClickedResult(context, new XGPushClickedResult(intent));
			break;
		default:
			break;
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}

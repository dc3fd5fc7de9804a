/*
 * Receives push callbacks from the Tencent XG push SDK. A shown notification with custom content
 * raises a stored notification counter and sends refresh broadcasts. A clicked notification opens
 * a screen chosen by the JSON "type" field. A successful registration stores the device token
 * under "deviceToken". The unregister, tag and text-message callbacks only log.
 */
package com.gartenix.shakecard.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gartenix.shakecard.ui.InfoActivity;
import com.gartenix.shakecard.ui.WithdrawalsHistoryActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.PreferenceUtil;

public class XGReceiver extends XGPushBaseReceiver {
	public static final String TAG = "TPushReceiver";

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		handleShowedNotification(context, notifiShowedRlt);
	}

	private void handleShowedNotification(Context context,XGPushShowedResult notifiShowedRlt) {
		String customContent = notifiShowedRlt.getCustomContent();
		if (null == customContent || customContent.length() == 0) {
			return;
		}
		// The counter starts at 0 when unset and rises once per shown notification with non-empty
		// custom content, whatever its type; e.g. a stored 2 becomes 3 before the refresh
		// broadcast goes out.
		int notifNumber = PreferenceUtil.getInt(context, "notification", 0);
		notifNumber++;
		PreferenceUtil.putInt(context, "notification", notifNumber);
		// Sent before the JSON is parsed, so listeners are told to refresh even when the custom
		// content is not valid JSON.
		context.sendBroadcast(new Intent("com.gartenix.shakecard.notification_refresh"));
		
		try {
			JSONObject json = new JSONObject(customContent);
			if (json.has("type")) {
				int type = json.getInt("type");
				// Only a type of 1 adds the card refresh broadcast. A missing or different type
				// skips it, and a non-integer type throws and is caught below.
				if(type == 1){
					Intent it = new Intent("com.gartenix.shakecard.mycard_refresh");
					context.sendBroadcast(it);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Error code 0 means success; any other code is appended to the failure text, which is
		// only logged.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		LogUtil.error(TAG, text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		LogUtil.error(TAG, text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		LogUtil.error(TAG, text);
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// Pass-through messages are only logged; nothing else in this class acts on them.
		LogUtil.error(TAG, "收到消息:" + message.toString());
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = null;
		// Action type 0 opens the target screen. Type 2 is only logged. Any other type leaves text
		// null and opens nothing.
		if (message.getActionType() == 0L) {
			text = "通知被打开 :" + message;
			openClickedNotification(context,message);
		} else if (message.getActionType() == 2L) {
			text = "通知被清除 :" + message;
		}
		LogUtil.error(TAG, text);
	}

	private void openClickedNotification(Context context, XGPushClickedResult notifiShowedRlt) {
		String customContent = notifiShowedRlt.getCustomContent();
		if (null == customContent || customContent.length() == 0) {
			return;
		}
		try {
			JSONObject json = new JSONObject(customContent);
			Intent intent = new Intent();
			// {"type":1} opens WithdrawalsHistoryActivity, while {"type":3} or {} opens
			// InfoActivity. Content that is not valid JSON is caught below and starts nothing.
			if (json.has("type")) {
				int type = json.getInt("type");
				if(type == 1){
					intent.setClass(context, WithdrawalsHistoryActivity.class);
				} else {
					intent.setClass(context, InfoActivity.class);
				}
			} else {
				intent.setClass(context, InfoActivity.class);
			}

			// The context given to a receiver is not an Activity, and Android requires NEW_TASK to
			// start an activity from such a context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Only an empty bundle is attached under INTENT_BUNDLE, so the opened screen gets
			// nothing from the push payload.
			intent.putExtra("INTENT_BUNDLE", new Bundle());
			context.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			// 在这里拿token
			String token = message.getToken();
			// Stored only on success; a failed registration leaves any earlier deviceToken
			// untouched.
			PreferenceUtil.putString(context, "deviceToken", token);
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		LogUtil.error(TAG, text);
	}

}

/*
 * Handles the IM library's new-message broadcast. It looks up the message by the "msgid" extra,
 * shows a notification for it and, when the tab screen exists, asks it to refresh its unread
 * count.
 */
package com.gartenix.shakecard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartenix.shakecard.ui.AllTabActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import unnamed.MessageNotifier;

/**
 * 广播接收者（即：IM接收消息的广播接收者）
 */
public class NewMessageBroadcastReceiver extends BroadcastReceiver {

	public static final String NEW_MESSAGE_TAG = "newMessage";  //新消息TAG
	public static final String NEW_INVITE_TAG = "newInvite";  // 新邀请TAG
	
	private String lastMessageId = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(EMChatManager.getInstance().getNewMessageBroadcastAction())) {
			EMChatManager.getInstance().getNewMessageBroadcastAction();
			//获取广播内容，封装message
			String msgId = intent.getStringExtra("msgid");
			// Skips a broadcast whose id equals the last one handled, so a repeated delivery of
			// the same message does not raise a second notification.
			if(lastMessageId.equals(msgId)){
				return;
			}
			//通过msgId在EMChatManager实例中获取是否有此条message
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			if(message != null){
				//显示通知
				new MessageNotifier(context).showMessageNotification(message);
				//刷新tab上的未读消息提示 
				if(AllTabActivity.getInstance() != null){
					AllTabActivity.getInstance().refreshUnreadCount();
				}
				// Recorded only after the lookup found the message, so an id whose lookup returned
				// null is not remembered and a later broadcast with it is tried again.
				lastMessageId = msgId;
			}
		}
	}
	

}

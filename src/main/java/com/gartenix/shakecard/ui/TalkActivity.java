package com.gartenix.shakecard.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.gartenix.shakecard.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ToastUtil;

/**
 * 聊天页面：和一个用户的单聊。参数（INTENT_BUNDLE）：id 对方用户 id（也是聊天用户名）、cardId、
 * username 对方名字、headerImg 头像路径。打开时把会话标为已读，发出的文字消息追加到列表末尾。
 */
public class TalkActivity extends BaseActivity {

	private long userId;
	private String username;
	private EMConversation conversation;
	private ListView listView;
	private EditText inputText;
	private MessageListAdapter adapter;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk);
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			userId = bundle.getLong("id", -1);
			username = bundle.getString("username");
		}
		setTitleText(TextUtils.isEmpty(username) ? "聊天" : username);
		listView = (ListView) findViewById(R.id.lv_talk_messages);
		inputText = (EditText) findViewById(R.id.et_talk_input);
		adapter = new MessageListAdapter();
		listView.setAdapter(adapter);
		conversation = EMChatManager.getInstance().getConversation(String.valueOf(userId));
		refreshMessages();
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.btn_talk_send:
			sendText(inputText.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	/**
	 * 空消息不发；没登录聊天服务时只提示。
	 */
	private void sendText(String content) {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		if (!EMChat.getInstance().isLoggedIn()) {
			ToastUtil.show(this, "聊天服务未连接，请稍后再试");
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.Chat);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(String.valueOf(userId));
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshMessages();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(TalkActivity.this, "发送失败");
						refreshMessages();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		inputText.setText("");
		refreshMessages();
	}

	private void refreshMessages() {
		conversation.resetUnreadMsgCount();
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		if (!messages.isEmpty()) {
			listView.setSelection(messages.size() - 1);
		}
	}

	/**
	 * 消息文字：文字消息显示内容，其它类型显示类型说明。
	 */
	private static String describe(EMMessage message) {
		switch (message.getType()) {
		case TXT:
			return message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "";
		case IMAGE:
			return "[图片]";
		case VOICE:
			return "[语音]";
		case LOCATION:
			return "[位置]";
		case VIDEO:
			return "[视频]";
		case FILE:
			return "[文件]";
		default:
			return "";
		}
	}

	/**
	 * 自己发的消息靠右，对方发的靠左；发送失败的加“（未发送）”。
	 */
	class MessageListAdapter extends ArrayAdapter<EMMessage> {

		MessageListAdapter() {
			super(TalkActivity.this, R.layout.item_talk_message, R.id.tv_talk_message, messages);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			EMMessage message = getItem(position);
			TextView textView = (TextView) view.findViewById(R.id.tv_talk_message);
			String text = describe(message);
			if (message.status == EMMessage.Status.FAIL) {
				text += "（未发送）";
			}
			textView.setText(text);
			textView.setGravity(message.direct == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
			return view;
		}
	}
}

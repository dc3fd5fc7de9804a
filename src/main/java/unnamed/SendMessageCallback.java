/*
 * Chat-SDK callback that forwards both success and error to the adapter's postToUi with the same
 * message and row holder, so the two outcomes are handled identically here. Progress reports are
 * ignored.
 */
package unnamed;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class SendMessageCallback implements EMCallBack {
	final ChatMessageAdapter adapter;
	private final EMMessage message;
	private final ChatMessageAdapter.MessageViewHolder holder;

	SendMessageCallback(ChatMessageAdapter adapter, EMMessage message, ChatMessageAdapter.MessageViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		adapter.postToUi(message, holder);
	}

	@Override
	public void onProgress(int arg0, String arg1) {

	}

	@Override
	public void onError(int code, String error) {
		adapter.postToUi(message, holder);
	}
}

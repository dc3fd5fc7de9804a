/*
 * Chat-SDK callback for uploads that forwards work to the UI thread. Progress reports for image
 * messages post an ImageProgressTask with the percent, success posts an ImageDoneTask, and errors
 * do nothing. Progress for other message types is dropped.
 */
package unnamed;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class ImageUploadCallback implements EMCallBack {

	/**
	 * Package-visible so the posted tasks can redraw the list through it.
	 */
	final ChatMessageAdapter adapter;
	private final EMMessage message;
	private final ChatMessageAdapter.MessageViewHolder holder;

	ImageUploadCallback(ChatMessageAdapter adapter, EMMessage message, ChatMessageAdapter.MessageViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		adapter.activity.runOnUiThread(new ImageDoneTask(this, message, holder));
	}

	@Override
	public void onError(int code, String message) {

	}

	@Override
	public void onProgress(final int percent, String str) {
		if (message.getType() == EMMessage.Type.IMAGE) {
			adapter.activity.runOnUiThread(new ImageProgressTask(this, holder, percent));
		}
	}
}

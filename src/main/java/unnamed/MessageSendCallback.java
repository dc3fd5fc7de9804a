/*
 * Chat-SDK send callback that posts every event to the UI thread through the adapter's activity.
 * Progress shows the percent in the row, success hides the progress and content views, and an
 * error hides them, shows the status view and shows a failure toast.
 */
package unnamed;

import com.easemob.EMCallBack;

class MessageSendCallback implements EMCallBack {

	final ChatMessageAdapter adapter;
	private final ChatMessageAdapter.MessageViewHolder holder;

	MessageSendCallback(ChatMessageAdapter adapter, ChatMessageAdapter.MessageViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		adapter.activity.runOnUiThread(new HideSendingViewsTask(this, holder));
	}

	@Override
	public void onError(int code, String arg0) {
		adapter.activity.runOnUiThread(new ShowSendFailedTask(this, holder));
	}

	@Override
	public void onProgress(int progress, String arg1) {
		adapter.activity.runOnUiThread(new ShowPercentTask(this, holder, progress));
	}
}

/*
 * Chat-SDK callback that moves results onto the UI thread through the adapter's activity. Success
 * hides the row's progress view and redraws the list, an error only hides the progress view, and
 * progress reports are ignored.
 */
package unnamed;

import com.easemob.EMCallBack;

class HideProgressCallback implements EMCallBack{

	/**
	 * Package-visible so the posted tasks can reach the adapter through this callback.
	 */
	final ChatMessageAdapter adapter;
	private final ChatMessageAdapter.MessageViewHolder holder;

	HideProgressCallback(ChatMessageAdapter adapter, ChatMessageAdapter.MessageViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		
		adapter.activity.runOnUiThread(new HideProgressAndRefreshTask(this, holder));
		
	}

	@Override
	public void onError(int arg0, String arg1) {
		adapter.activity.runOnUiThread(new HideProgressTask(this, holder));
	}

	@Override
	public void onProgress(int arg0, String arg1) {
	}

}

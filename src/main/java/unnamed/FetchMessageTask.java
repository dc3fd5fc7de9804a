/*
 * Asks the chat manager to fetch the owner's voice message on a background thread, then refreshes
 * the owner's adapter once that call returns.
 */
package unnamed;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class FetchMessageTask extends AsyncTask<Void, Void, Void> {
	final VoicePlayClickListener owner;

	FetchMessageTask(VoicePlayClickListener owner) {
		this.owner = owner;
	}

	protected Void doInBackground(Void... params) {
		// 消息耗时比较长
		return fetchMessage(params);
	}

	protected Void fetchMessage(Void... params) {
		EMChatManager.getInstance().asyncFetchMessage(owner.message);
		return null;
	}

	/**
	 * onPostExecute runs on the UI thread, where notifying the adapter is allowed.
	 */
	protected void onPostExecute(final Void aVoid) {
		super.onPostExecute(aVoid);
		notifyAdapter(aVoid);
	}

	protected void notifyAdapter(Void v) {
		owner.adapter.notifyDataSetChanged();
	}
}

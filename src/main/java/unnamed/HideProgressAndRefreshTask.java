/*
 * Runs on the UI thread after a chat-SDK call succeeds. It hides the row's progress view with
 * INVISIBLE, which keeps its space, then redraws the whole list through the callback's adapter.
 */
package unnamed;

import android.view.View;

class HideProgressAndRefreshTask implements Runnable {

	final HideProgressCallback parent;
	private final ChatMessageAdapter.MessageViewHolder holder;

	HideProgressAndRefreshTask(HideProgressCallback parent, ChatMessageAdapter.MessageViewHolder holder) {
		this.parent = parent;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progress.setVisibility(View.INVISIBLE);
		parent.adapter.notifyDataSetChanged();
	}
}

/*
 * Posted on the UI thread when a chat-SDK call fails. It makes the row's progress view invisible
 * but, unlike the success path, does not redraw the list.
 */
package unnamed;

import android.view.View;

class HideProgressTask implements Runnable {

	final HideProgressCallback parent;
	private final ChatMessageAdapter.MessageViewHolder holder;

	HideProgressTask(HideProgressCallback parent, ChatMessageAdapter.MessageViewHolder holder) {
		this.parent = parent;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progress.setVisibility(View.INVISIBLE);
	}
}

/*
 * Posted on the UI thread after a send succeeds. It removes both the progress view and the
 * percentage text from the row's layout with GONE, without redrawing the list.
 */
package unnamed;

import android.view.View;

class HideSendingViewsTask implements Runnable {

	final MessageSendCallback parent;
	private final ChatMessageAdapter.MessageViewHolder holder;

	HideSendingViewsTask(MessageSendCallback parent, ChatMessageAdapter.MessageViewHolder holder) {
		this.parent = parent;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progress.setVisibility(View.GONE);
		holder.content.setVisibility(View.GONE);
		
	}
}

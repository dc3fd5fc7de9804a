/*
 * Posted on the UI thread when a send fails. It removes the progress and content views, shows the
 * status view, and shows a short toast built from the send prefix and failure strings.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.gartenix.shakecard.R;

class ShowSendFailedTask implements Runnable {

	final MessageSendCallback parent;
	private final ChatMessageAdapter.MessageViewHolder holder;

	ShowSendFailedTask(MessageSendCallback parent, ChatMessageAdapter.MessageViewHolder holder) {
		this.parent = parent;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progress.setVisibility(View.GONE);
		holder.content.setVisibility(View.GONE);
		holder.status.setVisibility(View.VISIBLE);
		Toast.makeText(parent.adapter.activity, parent.adapter.activity.getString(R.string.chat_send) + parent.adapter.activity.getString(R.string.chat_send_fail), Toast.LENGTH_SHORT).show();
	}
}

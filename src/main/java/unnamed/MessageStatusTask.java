/*
 * Updates a message row on the UI thread from the message's status after a send. Video messages
 * always lose their content view. Success hides the progress and status views; failure hides
 * progress, shows the status view and shows a toast whose reason depends on the error code. Any
 * other status changes nothing beyond the video case, and the list is redrawn in all cases.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.R;
import com.easemob.chat.EMMessage;

class MessageStatusTask implements Runnable {
	final ChatMessageAdapter adapter;
	private final EMMessage message;
	private final ChatMessageAdapter.MessageViewHolder holder;
	
	MessageStatusTask(ChatMessageAdapter adapter, EMMessage message, ChatMessageAdapter.MessageViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}
	
	@Override
	public void run() {
		if (message.getType() == EMMessage.Type.VIDEO) {
			holder.content.setVisibility(View.GONE);
		}
		if (message.status == EMMessage.Status.SUCCESS) {
			holder.progress.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
		} else if (message.status == EMMessage.Status.FAIL) {
			holder.progress.setVisibility(View.GONE);
			holder.status.setVisibility(View.VISIBLE);
			// Errors -2001 and -2000 each add their own message string after the send prefix; any
			// other code gets the generic failure text.
			if (message.getError() == -2001) {
				ToastUtil3.show(adapter.activity, adapter.activity.getString(R.string.chat_send) + adapter.activity.getString(R.string.chat_send_limit));
			} else if (message.getError() == -2000) {
				ToastUtil3.show(adapter.activity, adapter.activity.getString(R.string.chat_send) + adapter.activity.getString(R.string.chat_send_no_group));

			} else {
				ToastUtil3.show(adapter.activity, adapter.activity.getString(R.string.chat_send) + adapter.activity.getString(R.string.chat_send_fail));
			}
		}
		adapter.notifyDataSetChanged();
	}
}

/*
 * Posted on the UI thread when an image upload finishes. For image messages it removes the row's
 * progress view and percentage text, and in every case it redraws the list through the upload
 * callback's adapter.
 */
package unnamed;

import android.view.View;

import com.easemob.chat.EMMessage;

class ImageDoneTask implements Runnable {

	final ImageUploadCallback parent;
	private final EMMessage message;
	private final ChatMessageAdapter.MessageViewHolder holder;

	ImageDoneTask(ImageUploadCallback parent, EMMessage message, ChatMessageAdapter.MessageViewHolder holder) {
		this.parent = parent;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {
		if (message.getType() == EMMessage.Type.IMAGE) {
			holder.progress.setVisibility(View.GONE);
			holder.content.setVisibility(View.GONE);

		}
		parent.adapter.notifyDataSetChanged();
	}
}

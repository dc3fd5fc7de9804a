/*
 * Posted on the UI thread for each upload progress report. It writes the percent into the row's
 * content text, so 42 becomes "42%".
 */
package unnamed;

class ImageProgressTask implements Runnable {

	final ImageUploadCallback parent;
	private final ChatMessageAdapter.MessageViewHolder holder;
	private final int progress;

	ImageProgressTask(ImageUploadCallback parent, ChatMessageAdapter.MessageViewHolder holder, int progress) {
		this.parent = parent;
		this.holder = holder;
		this.progress = progress;
	}

	@Override
	public void run() {
		holder.content.setText(progress + "%");
	}
}

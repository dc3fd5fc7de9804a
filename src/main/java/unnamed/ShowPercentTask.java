/*
 * Posted on the UI thread for each send progress report. It writes the percent into the row's
 * content text, so 75 shows as "75%".
 */
package unnamed;

class ShowPercentTask implements Runnable {

	final MessageSendCallback parent;
	private final ChatMessageAdapter.MessageViewHolder holder;
	private final int progress;

	ShowPercentTask(MessageSendCallback parent, ChatMessageAdapter.MessageViewHolder holder, int progress) {
		this.parent = parent;
		this.holder = holder;
		this.progress = progress;
	}

	@Override
	public void run() {
		// 更新进度
		holder.content.setText(progress + "%");

	}
}

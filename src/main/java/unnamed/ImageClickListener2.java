/*
 * Opens the full-size image viewer when a chat image is tapped. If a local file exists at the
 * path, the viewer gets a file URI; otherwise it gets the body's secret and the remote path so it
 * can fetch the image. For an unacknowledged received message outside group chats and chat rooms,
 * a read acknowledgement goes to the sender before the viewer starts.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gartenix.shakecard.ui.ShowBigImage;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;

import java.io.File;

class ImageClickListener2 implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final String path;
	private final EMMessage message;
	private final String remotePath;
	ImageClickListener2(ChatMessageAdapter adapter, String path, EMMessage message, String remotePath) {
		this.adapter = adapter;
		this.path = path;
		this.message = message;
		this.remotePath = remotePath;
	}

	@Override
	public void onClick(View v) {
		// 查看大图
		Intent intent = new Intent(adapter.activity, ShowBigImage.class);
		File file = new File(path);
		if (file.exists()) {
			Uri uri = Uri.fromFile(file);
			intent.putExtra("uri", uri);
		} else {
			// 本地没有图片文件
			intent.putExtra("secret", ((ImageMessageBody) message.getBody()).getSecret());
			intent.putExtra("remotepath", remotePath);
		}
		if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat
				&& message.getChatType() != EMMessage.ChatType.ChatRoom) {

			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				// The message is marked only after the ack call returns, so a failed ack leaves it
				// unacknowledged and a later tap tries again.
				message.isAcked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		adapter.activity.startActivity(intent);

	}

}

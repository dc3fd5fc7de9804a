/*
 * Plays a chat voice message when its bubble is clicked, and the static isPlaying and
 * currentPlayListener keep at most one message playing across all listeners. Clicking the bubble
 * that is playing stops it, while clicking another stops the current one first. Sent messages play
 * their local file; received ones play only after a successful download, and a failed download
 * starts FetchMessageTask. Playback stores the message id in TalkActivity's playMsgId and animates
 * the icon, and it ends in stopPlayVoice.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.ui.TalkActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EMLog;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {
	private static final String TAG = "VoicePlayClickListener";
	EMMessage message;
	VoiceMessageBody body;
	ImageView voiceIcon;

	private AnimationDrawable voiceAnimation = null;
	MediaPlayer mediaPlayer = null;
	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;
	/**
	 * Static, so setSpeakerOn changes audio routing for the next play of every listener.
	 */
	private static boolean isSpeakerOn = true;

	BaseAdapter adapter;
	ImageView iv_read_status;// 语音消息未播放时标志图
	Activity activity;
	private EMMessage.ChatType chatType;

	public VoicePlayClickListener(EMMessage message, ImageView v, ImageView iv_read_status, BaseAdapter adapter, Activity activity) {
		this.message = message;
		body = (VoiceMessageBody) message.getBody();
		this.voiceIcon = v;
		this.adapter = adapter;
		this.iv_read_status = iv_read_status;
		this.activity = activity;
		this.chatType = message.getChatType();
	}

	/**
	 * Expects showAnimation to have set voiceAnimation. mediaPlayer may already be null after the
	 * completion listener released it, which is why the release here is guarded.
	 */
	public void stopPlayVoice() {
		voiceAnimation.stop();
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
		}
		// stop play voice
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		((TalkActivity)activity).playMsgId = null;
		adapter.notifyDataSetChanged();
	}

	public static void setSpeakerOn(boolean isSpeakerOn) {
		VoicePlayClickListener.isSpeakerOn = isSpeakerOn;
	}

	@SuppressWarnings("deprecation")
	public void play(String filePath) {
		// A missing file returns before any state changes, so no message id, player or animation
		// is set up.
		if (!(new File(filePath).exists())) {
			return;
		}
		((TalkActivity)activity).playMsgId = message.getMsgId();
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();

		// Speaker mode plays on the ring stream through the loudspeaker. Otherwise the audio mode
		// switches to in-call so the voice-call stream comes out of the earpiece.
		if (isSpeakerOn) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		} else {
			audioManager.setSpeakerphoneOn(false);// 关闭扬声器
			// 把声音设定成Earpiece（听筒）出来，设定为正在通话中
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new VoicePlayCompletionListener(this));
			isPlaying = true;
			currentPlayListener = this;
			mediaPlayer.start();
			// show the voice playing animation
			showAnimation();
			// 如果是接收的消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				try {
					// isAcked is set before the read receipt is sent and reset if sending throws,
					// so a later play tries again. Group chats are marked as acked without sending
					// a receipt.
					if (!message.isAcked) {
						message.isAcked = true;
						// 群聊时不发已读回执
						if (chatType != EMMessage.ChatType.GroupChat) {
							EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						}
					}
				} catch (Exception e) {
					message.isAcked = false;
				}
				if (!message.isListened() && iv_read_status != null && iv_read_status.getVisibility() == View.VISIBLE) {
					// 隐藏自己未播放这条语音消息的标志
					iv_read_status.setVisibility(View.INVISIBLE);
					EMChatManager.getInstance().setMessageListened(message);
				}
			}

		} catch (Exception e) {
			// Any failure while setting up or starting playback releases the player, clears the
			// playing flag and message id, and refreshes the list.
			EMLog.e(TAG, "play voice failed: " + e.getMessage());
			mediaPlayer.release();
			mediaPlayer = null;
			isPlaying = false;
			((TalkActivity)activity).playMsgId = null;
			adapter.notifyDataSetChanged();
		}

	}

	// show the voice playing animation
	private void showAnimation() {
		// play voice, and start animation
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIcon.setImageResource(R.anim.voice_from_icon);
		} else {
			voiceIcon.setImageResource(R.anim.voice_to_icon);
		}
		voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
		voiceAnimation.start();
	}

	@Override
	public void onClick(View v) {
		String st = activity.getResources().getString(R.string.Is_download_voice_click_later);
		// When another message is playing, it is stopped through its own listener. If the playing
		// message is this one, the click only stops it.
		if (isPlaying) {
			if(((TalkActivity)activity).playMsgId != null && ((TalkActivity)activity).playMsgId.equals(message.getMsgId())){
				currentPlayListener.stopPlayVoice();
				return ;
			}
			currentPlayListener.stopPlayVoice();
		}
		if (message.direct == EMMessage.Direct.SEND) {
			// for sent msg, we will try to play the voice file directly
			play(body.getLocalUrl());
		} else {
			if (message.status == EMMessage.Status.SUCCESS) {
				File file = new File(body.getLocalUrl());
				if (file.exists() && file.isFile()) {
					play(body.getLocalUrl());
				} else {
					EMLog.e(TAG, "file not exist");
				}

			} else if (message.status == EMMessage.Status.INPROGRESS) {
				Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
			} else if (message.status == EMMessage.Status.FAIL) {
				// A failed received message shows the same hint and fetches the message again in
				// the background.
				Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
				// 没读成功则重新获取消息
				new FetchMessageTask(this).execute();
			}
		}
	}
}

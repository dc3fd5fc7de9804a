/*
 * Runs a chat with one peer. onCreate reads the peer from the intent bundle, fills the list from
 * ChatMessageAdapter, and builds the emoji panel and the press-to-talk button. Every outgoing
 * message goes through send, which adds it to the peer's conversation and refreshes the list:
 * typed text, recorded voice, a gallery or camera image, or a picked location. Pickers started in
 * onClick_Event report back through onActivityResult, matched by request code. A broadcast
 * receiver is registered in onCreate and removed in onDestroy, and it refreshes the list when the
 * peer writes.
 */
package com.gartenix.shakecard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.utils.SmileUtils;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.ChatMessageAdapter;
import unnamed.ToastUtil3;
import unnamed.VoicePlayClickListener;

/** One-to-one chat (ChatMessageAdapter). INTENT_BUNDLE: id (peer user id, also chat name), cardId, username, headerImg; sends text with emoji, images, voice and locations. */
public class TalkActivity extends BaseActivity {

	/**
	 * Results with the text and image codes are handled together as a resend request that carries
	 * a list position.
	 */
	private static final int REQUEST_CODE_TEXT = 5;
	private static final int REQUEST_CODE_IMAGE = 7;
	private static final int REQUEST_CODE_LOCAL = 19;
	private static final int REQUEST_CODE_CAMERA = 18;
	private static final int REQUEST_CODE_MAP = 4;

	/** Id of the voice message playing, set by VoicePlayClickListener; ChatMessageAdapter animates it */
	public String playMsgId;

	/**
	 * Peer id, or -1 if the bundle lacks it. Its string form serves as the conversation key, the
	 * receipt, and the sender filter for broadcasts.
	 */
	private long userId;
	private String username;
	private ListView listView;
	private EditText inputText;
	private ChatMessageAdapter adapter;
	/**
	 * The file the camera app writes to. It is kept as a field so onActivityResult can find it
	 * after the camera returns.
	 */
	private File cameraFile;
	/**
	 * Non-null only while recording. stopRecording checks for null to ignore a release when no
	 * recording started.
	 */
	private MediaRecorder recorder;
	private File voiceFile;
	/**
	 * Wall-clock start of the recording, used to compute the voice message length in whole
	 * seconds.
	 */
	private long recordStart;
	private NewMessageReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk);
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		String headerImg = null;
		if (bundle != null) {
			userId = bundle.getLong("id", -1);
			username = bundle.getString("username");
			headerImg = bundle.getString("headerImg");
		}
		setTitleText(TextUtils.isEmpty(username) ? "聊天" : username);
		listView = (ListView) findViewById(R.id.list);
		inputText = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ChatMessageAdapter(this, userId, headerImg);
		listView.setAdapter(adapter);
		adapter.loadMessages();
		// Jumps to the last row so the newest message is visible.
		listView.setSelection(adapter.getCount() - 1);

		final String[] codes = SmileUtils.getCodes();
		GridView emoticons = (GridView) findViewById(R.id.gv_emoticons);
		// Each panel cell shows the emoji a code converts to, but a tap inserts the raw code, so
		// the typed text carries codes such as [:D].
		String[] faces = new String[codes.length];
		for (int i = 0; i < codes.length; i++) {
			faces[i] = SmileUtils.getSmiledText(this, codes[i]).toString();
		}
		emoticons.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, faces));
		emoticons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				inputText.append(codes[position]);
			}
		});
		findViewById(R.id.btn_press_to_speak).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startRecording();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					stopRecording();
				}
				// Returning true claims the whole gesture, so the ACTION_UP that follows the press
				// also arrives here.
				return true;
			}
		});

		// Shows the peer's new messages
		receiver = new NewMessageReceiver();
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// From API 33 the receiver is registered as not exported, so other apps cannot send
		// broadcasts to it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. Without it, the receiver would leak and keep
		// referring to a destroyed activity.
		unregisterReceiver(receiver);
		// Stops any voice clip still playing, using the shared static player state, so audio does
		// not outlive the screen.
		if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}
		super.onDestroy();
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.btn_send:
			sendText(inputText.getText().toString());
			break;
		case R.id.iv_emoticons:
			toggle(R.id.gv_emoticons);
			break;
		case R.id.btn_more:
			toggle(R.id.ll_btn_container);
			break;
		case R.id.btn_set_mode_voice:
		case R.id.btn_set_mode_keyboard:
			// Both mode buttons share this branch. Voice mode shows the talk button and the
			// keyboard switch and hides the text box and the voice switch; keyboard mode does the
			// reverse.
			boolean voice = v.getId() == R.id.btn_set_mode_voice;
			findViewById(R.id.btn_press_to_speak).setVisibility(voice ? View.VISIBLE : View.GONE);
			findViewById(R.id.btn_set_mode_keyboard).setVisibility(voice ? View.VISIBLE : View.GONE);
			findViewById(R.id.et_sendmessage).setVisibility(voice ? View.GONE : View.VISIBLE);
			findViewById(R.id.btn_set_mode_voice).setVisibility(voice ? View.GONE : View.VISIBLE);
			break;
		case R.id.btn_picture:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"),
					REQUEST_CODE_LOCAL);
			break;
		case R.id.btn_take_picture:
			// Timestamped name in app-specific external storage. The camera app writes the photo
			// there because the file is passed as EXTRA_OUTPUT.
			cameraFile = new File(getExternalFilesDir(null), "chat" + System.currentTimeMillis() + ".jpg");
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
					REQUEST_CODE_CAMERA);
			break;
		case R.id.btn_location:
			// The chosen location comes back in onActivityResult as address, latitude and
			// longitude extras.
			startActivityForResult(new Intent(this, LocationSourceActivity.class).putExtra("isSend", true), REQUEST_CODE_MAP);
			break;
		default:
			break;
		}
	}

	private void toggle(int id) {
		View view = findViewById(id);
		view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** Empty messages are not sent; without chat login only a toast. */
	private void sendText(String content) {
		// trim is used only for the emptiness check; non-empty text is sent with its spaces kept.
		if (TextUtils.isEmpty(content.trim())) {
			return;
		}
		if (send(EMMessage.Type.TXT, new TextMessageBody(content))) {
			// The input is cleared only when the message was queued, so text typed while
			// disconnected stays in the box to send again.
			inputText.setText("");
		}
	}

	/** The message's row (ChatMessageAdapter) sends it and shows progress and result. */
	private boolean send(EMMessage.Type type, MessageBody body) {
		if (!EMChat.getInstance().isLoggedIn()) {
			ToastUtil3.show(this, "聊天服务未连接，请稍后再试");
			return false;
		}
		EMMessage message = EMMessage.createSendMessage(type);
		message.addBody(body);
		// The peer id string is both the receipt and the conversation key, so the message lands in
		// the same conversation the adapter lists.
		message.setReceipt(String.valueOf(userId));
		EMChatManager.getInstance().getConversation(String.valueOf(userId)).addMessage(message);
		adapter.refreshMessages();
		listView.setSelection(adapter.getCount() - 1);
		// RESULT_OK tells the calling screen that at least one message was sent from here.
		setResult(RESULT_OK);
		return true;
	}

	private void startRecording() {
		try {
			// Private app storage, with a timestamp in the name so each recording gets its own
			// file.
			voiceFile = new File(getFilesDir(), "voice" + System.currentTimeMillis() + ".amr");
			recorder = new MediaRecorder();
			// MediaRecorder requires this order: source, format, encoder and output file, then
			// prepare and start. Calling them out of order throws IllegalStateException.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(voiceFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			// Taken after start, so setup time is not counted in the message length.
			recordStart = System.currentTimeMillis();
			((Button) findViewById(R.id.btn_press_to_speak)).setText(R.string.chat_release_send);
		} catch (Exception e) {
			// On failure the recorder is released and set to null, so the following ACTION_UP
			// finds no recorder and returns early.
			e.printStackTrace();
			if (recorder != null) {
				recorder.release();
			}
			recorder = null;
		}
	}

	/** Recordings under 1 second are not sent. */
	private void stopRecording() {
		((Button) findViewById(R.id.btn_press_to_speak)).setText(R.string.chat_press_speak);
		if (recorder == null) {
			return;
		}
		try {
			// stop throws when no audio was captured, for example after a very short press. The
			// error is swallowed and the length check below decides whether to send.
			recorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		recorder.release();
		recorder = null;
		// Integer division truncates: a 1.9 s press gives 1 second and is sent, while a 0.8 s
		// press gives 0 and is rejected.
		int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
		if (seconds < 1 || !voiceFile.exists()) {
			ToastUtil3.show(this, getString(R.string.chat_record_too_short));
			return;
		}
		send(EMMessage.Type.VOICE, new VoiceMessageBody(voiceFile, seconds));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or camera returns here without sending anything.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_TEXT:
		case REQUEST_CODE_IMAGE:
			// Resend: back to CREATE, sent again when its row binds
			EMMessage failed = adapter.getMessage(data.getIntExtra("position", -1));
			if (failed != null) {
				failed.status = EMMessage.Status.CREATE;
				adapter.refreshMessages();
			}
			break;
		case REQUEST_CODE_LOCAL:
			// data is null when the picker returns no intent. picturePath then yields null and
			// nothing is sent.
			String path = picturePath(data == null ? null : data.getData());
			if (path != null) {
				send(EMMessage.Type.IMAGE, new ImageMessageBody(new File(path)));
			}
			break;
		case REQUEST_CODE_CAMERA:
			// The camera can report OK without having written the file, so the existence check
			// prevents sending an empty image.
			if (cameraFile != null && cameraFile.exists()) {
				send(EMMessage.Type.IMAGE, new ImageMessageBody(cameraFile));
			}
			break;
		case REQUEST_CODE_MAP:
			String address = data.getStringExtra("address");
			if (!TextUtils.isEmpty(address)) {
				// Missing coordinates default to 0; only the address decides whether a location is
				// sent.
				send(EMMessage.Type.LOCATION, new LocationMessageBody(address, data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
			} else {
				ToastUtil3.show(this, "无法获取到您的位置信息");
			}
			break;
		default:
			break;
		}
	}

	/** File path of a gallery image: file URIs directly, content URIs via the media store. */
	private String picturePath(Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Asks the media store for the DATA column, which is the image's file path. A null or
		// empty cursor gives null.
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		try {
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** New message broadcast: refreshes the list for the peer's messages. */
	class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The sender id arrives as a string extra and is compared with the peer id in string
			// form. Messages from other chats are ignored here.
			if (String.valueOf(userId).equals(intent.getStringExtra("from"))) {
				adapter.refreshMessages();
				listView.setSelection(adapter.getCount() - 1);
			}
		}
	}
}

/*
 * Feeds a chat ListView with the messages of one EMChatManager conversation, which loadMessages or
 * refreshMessages copy into an array read back by position. getView picks a row layout by message
 * type and direction and caches the row's child views in a MessageViewHolder stored as the row's
 * tag. It also sends read receipts, sets the avatar and timestamp, and hands type-specific work to
 * the bind methods. A sent message whose status is none of success, failure or in progress is sent
 * from binding, with callbacks and per-message Timers in progressTimers driving the progress
 * views, and postToUi moves status updates onto the activity's thread. The context passed in must
 * be an Activity, and voice rows further require it to be a TalkActivity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartenix.emojiicon.emoji.widget.EmojiconTextView;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.ui.LocationSourceActivity;
import com.gartenix.shakecard.ui.MessageFragment;
import com.gartenix.shakecard.ui.TalkActivity;
import com.gartenix.shakecard.utils.SmileUtils;
import com.gartenix.shakecard.widgets.RoundImageView3;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.LatLng;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 消息适配器
 */
public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * Passed as the remote directory to loadImage for a sent image whose local file is missing.
	 */
	public static final String IMAGE_DIR = "chat/image/";
	public static final String AUDIO_DIR = "chat/audio/";
	public static final String VIDEO_DIR = "chat/video";

	/**
	 * Row view types returned by getItemViewType, one per message type and direction; 0 to 11 are
	 * used, and -1 marks a missing or unlisted message.
	 */
	private static final int VIEW_TYPE_TXT_RECEIVE = 0;
	private static final int VIEW_TYPE_TXT_SEND = 1;
	private static final int VIEW_TYPE_IMAGE_SEND = 2;
	private static final int VIEW_TYPE_LOCATION_SEND = 3;
	private static final int VIEW_TYPE_LOCATION_RECEIVE = 4;
	private static final int VIEW_TYPE_IMAGE_RECEIVE = 5;
	private static final int VIEW_TYPE_VOICE_SEND = 6;
	private static final int VIEW_TYPE_VOICE_RECEIVE = 7;
	private static final int VIEW_TYPE_VIDEO_SEND = 8;
	private static final int VIEW_TYPE_VIDEO_RECEIVE = 9;
	private static final int VIEW_TYPE_FILE_SEND = 10;
	private static final int VIEW_TYPE_FILE_RECEIVE = 11;


	/**
	 * Peer avatar path from the constructor; when non-empty it is used for every received
	 * message's avatar, whoever the sender is.
	 */
	private String avatarUrl;
	/**
	 * Same object as context, cast in the constructor; used to start activities, run UI updates
	 * and, in voice rows, read TalkActivity state.
	 */
	Activity activity;

	private LayoutInflater inflater;

	// 会话中的消息
	EMMessage[] messages = null;

	// 与谁的聊天窗口
	private EMConversation conversation;

	// 进度条定时器
	private Map<String, Timer> progressTimers = new Hashtable<String, Timer>();

	/**
	 * Conversation id narrowed to int; the cast keeps only the low 32 bits, so it equals the id
	 * only while the id fits in an int. AvatarClickListener reads it.
	 */
	int chatType;

	// 修改头像的options
	private DisplayImageOptions displayOptions;

	Context context;

	@Override
	public Object getItem(int position) {

		return getMessage(position);
	}

	// 获得聊天窗口，聊天对象id，
	public ChatMessageAdapter(Context context, long conversationid, String avatarUrl2) {
		// The long id serves both as the int chatType and, as a decimal string, as the
		// conversation key; e.g. 10086 gives the key "10086".
		this.avatarUrl = avatarUrl2;
		this.context = context;
		this.chatType = (int) conversationid;
		inflater = LayoutInflater.from(context);

		// Throws ClassCastException unless the context is an Activity.
		this.activity = (Activity) context;
		// 获取此会话
		conversation = EMChatManager.getInstance()
				.getConversation(conversationid + "");
		// Avatar options: the background drawable stands in while loading, for an empty URI and on
		// failure; bitmaps are stretched to the view in RGB_565 and cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.background)
				.showImageForEmptyUri(R.drawable.background)
				.showImageOnFail(R.drawable.background)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
	}

	// 获得所以的会话信息
	public void loadMessages() {
		// Snapshots the conversation's current list, so rows change only after the next load or
		// refresh, whose notifyDataSetChanged makes the ListView rebind.
		messages = conversation.getAllMessages().toArray(new EMMessage[conversation.getAllMessages().size()]);
		for (int i = 0; i < messages.length; i++) {
			conversation.getMessage(i);
		}
		notifyDataSetChanged();
	}

	/**
	 * Does the same as loadMessages.
	 */
	public void refreshMessages() {
		messages = conversation.getAllMessages().toArray(new EMMessage[conversation.getAllMessages().size()]);
		for (int i = 0; i < messages.length; i++) {
			conversation.getMessage(i);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before the first load, messages is null and the list shows no rows.
		return messages == null ? 0 : messages.length;
	}

	/**
	 * 根据位置返回消息
	 */
	public EMMessage getMessage(int position) {
		EMMessage emMessage = null;
		// Positions past the end give null instead of throwing; getView asks for position - 1 only
		// when position is at least 1, so no negative index comes from there.
		if (messages != null && position < messages.length) {
			emMessage = messages[position];
		}
		return emMessage;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Declares 18 types though getItemViewType yields at most 12; every non-negative value it
		// returns must stay below this count.
		return 18;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getMessage(position);
		// -1 is AdapterView's ignore type, so such rows are not recycled.
		if (message == null)
			return -1;

		// Each type maps to a RECEIVE or SEND constant; any direction other than RECEIVE counts as
		// sent.
		if (message.getType() == EMMessage.Type.TXT) {
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_TXT_RECEIVE
					: VIEW_TYPE_TXT_SEND;
		} else if (message.getType() == EMMessage.Type.IMAGE) {
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_IMAGE_RECEIVE
					: VIEW_TYPE_IMAGE_SEND;

		} else if (message.getType() == EMMessage.Type.LOCATION) {
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_LOCATION_RECEIVE
					: VIEW_TYPE_LOCATION_SEND;
		} else if (message.getType() == EMMessage.Type.VOICE) {
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_VOICE_RECEIVE
					: VIEW_TYPE_VOICE_SEND;
		} else if (message.getType() == EMMessage.Type.VIDEO) {
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_VIDEO_RECEIVE
					: VIEW_TYPE_VIDEO_SEND;
		} else if (message.getType() == EMMessage.Type.FILE) {
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_FILE_RECEIVE
					: VIEW_TYPE_FILE_SEND;
		}

		return -1;// invalid
	}

	/**
	 * The layout is chosen from the message's type and direction alone; VIDEO, FILE and TXT
	 * messages all get the text row layouts from the default branch.
	 */
	@SuppressLint("InflateParams")
	private View inflateItemView(EMMessage message, int viewType) {
		switch (message.getType()) {
		// 根据消息 direct类型，创建出布局

		case LOCATION: // 位置消息
			return message.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(R.layout.row_received_location, null) : inflater
					.inflate(R.layout.row_sent_location, null);
		case IMAGE: // 图片消息
			return message.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(R.layout.row_received_picture, null) : inflater
					.inflate(R.layout.row_sent_picture, null);

		case VOICE: // 语音消息
			return message.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(R.layout.row_received_voice, null) : inflater
					.inflate(R.layout.row_sent_voice, null);

		default: // txt 消息
			return message.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(R.layout.row_received_message, null) : inflater
					.inflate(R.layout.row_sent_message, null);
		}
	}

	/**
	 * Binds one row: gets or builds the holder, acknowledges reads, sets the avatar, runs the
	 * type's bind method, then wires the status and avatar taps and decides whether to show the
	 * timestamp.
	 */
	@SuppressLint({ "NewApi", "CutPasteId" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = getMessage(position); // 获得要该的message
		// This local ChatType enum shadows the int chatType field; the read-receipt check below
		// uses the enum.
		EMMessage.ChatType chatType = message.getChatType(); // 由于有单聊，群聊，聊天室的分别;不用管

		final MessageViewHolder holder;
		// ListView hands back a convertView only from a row of the same view type, so a recycled
		// view's tag already holds a holder filled for this layout.
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = inflateItemView(message, position); // 根据类型，加载对应的布局文件，为convertView

			// Each branch looks up the ids its layout uses; a failed cast ends in the empty catch,
			// which stops the lookups and leaves the later holder fields null.
			if (message.getType() == EMMessage.Type.IMAGE) { // 图片类型

				// 向holder添加元素，并寻找到id
				try {

					holder.image = ((ImageView) convertView
							.findViewById(R.id.iv_sendPicture));
					holder.avatar = (RoundImageView3) convertView
							.findViewById(R.id.iv_userhead);
					holder.content = (EmojiconTextView) convertView
							.findViewById(R.id.percentage);
					holder.progress = (ProgressBar) convertView
							.findViewById(R.id.progressBar);
					holder.status = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.name = (TextView) convertView
							.findViewById(R.id.tv_userId);

				} catch (Exception e) {
				}

			} else if (message.getType() == EMMessage.Type.TXT
					|| message.getType() == EMMessage.Type.VIDEO
					|| message.getType() == EMMessage.Type.FILE) {

				try {

					holder.progress = (ProgressBar) convertView
							.findViewById(R.id.progress_bar);
					holder.status = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.avatar = (RoundImageView3) convertView
							.findViewById(R.id.iv_userhead);
					holder.content = (EmojiconTextView) convertView
							.findViewById(R.id.tv_chatcontent);
					holder.name = (TextView) convertView
							.findViewById(R.id.tv_userId);

				} catch (Exception e) {
				}

			} else if (message.getType() == EMMessage.Type.VOICE) {
				try {
					holder.image = ((ImageView) convertView
							.findViewById(R.id.iv_voice));

					holder.avatar = (RoundImageView3) convertView
							.findViewById(R.id.iv_userhead);

					// In voice rows content shows the recording length and unreadDot marks an
					// unheard message.
					holder.content = (EmojiconTextView) convertView
							.findViewById(R.id.tv_length);
					holder.progress = (ProgressBar) convertView
							.findViewById(R.id.progress_bar);
					holder.status = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.name = (TextView) convertView
							.findViewById(R.id.tv_userId);
					holder.unreadDot = (ImageView) convertView
							.findViewById(R.id.chat_receive_unread_voice);

				} catch (Exception e) {
				}

			} else if (message.getType() == EMMessage.Type.LOCATION) {
				try {
					holder.avatar = (RoundImageView3) convertView
							.findViewById(R.id.iv_userhead);

					holder.content = (EmojiconTextView) convertView
							.findViewById(R.id.tv_location);

					holder.progress = (ProgressBar) convertView
							.findViewById(R.id.progress_bar);
					holder.status = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.name = (TextView) convertView
							.findViewById(R.id.tv_userId);

				} catch (Exception e) {
				}

			}

			// Stored so later binds of this recycled view skip the lookups.
			convertView.setTag(holder); // convertView与holder绑定
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		// 单聊的文字和位置消息，发送已读回执
		if ((message.getType() == EMMessage.Type.TXT ||
		message.getType() == EMMessage.Type.LOCATION)
				&& !message.isAcked
				&& chatType != EMMessage.ChatType.GroupChat
				&& chatType != EMMessage.ChatType.ChatRoom) {

			// Receipts go only for one-to-one text and location messages not yet acked. isAcked is
			// set after a successful call so rebinding sends no second receipt, while a thrown
			// call leaves it false and the next bind retries.
			try {
				EMChatManager.getInstance().ackMessageRead(
						message.getFrom(), message.getMsgId());
				message.isAcked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Every branch sets the avatar, since a recycled view would otherwise keep the previous
		// row's picture.
		if (message.direct == EMMessage.Direct.SEND) {
			/** 设置直接显示自己的头像 */
			String imagePath = "";
			// Own avatar: the current card's image object path wins, then its imagePath string,
			// else the background drawable.
			if (AppConstants.currentCard != null && AppConstants.currentCard.getImage() != null && !TextUtils.isEmpty(AppConstants.currentCard.getImage().getPath())) {
				imagePath = AppConstants.currentCard.getImage().getPath();
			} else if (AppConstants.currentCard != null && !TextUtils.isEmpty(AppConstants.currentCard.getImagePath())) {
				imagePath = AppConstants.currentCard.getImagePath();
			}
			if (!TextUtils.isEmpty(imagePath)) {
				ImageLoader.getInstance().displayImage("http://api.app.example/uploadfiles/" + imagePath, holder.avatar, displayOptions);
			} else {
				holder.avatar.setImageResource(R.drawable.background);
			}

		} else {
			/** 设置对方自己的头像 */
			// 如果有头像 先展示头像 通过传过来的地址
			if (!TextUtils.isEmpty(avatarUrl)) {
				ImageLoader.getInstance().displayImage("http://api.app.example/uploadfiles/" + avatarUrl, holder.avatar, displayOptions);
			} else {
				// Without an avatarUrl, a sender equal to MessageFragment.currentUserId or to the
				// literal "kefu" gets the robot drawable; anyone else gets the background.
				if (message.getFrom().equals(MessageFragment.currentUserId + "")
				|| message.getFrom().equals("kefu")) {
					holder.avatar.setImageResource(R.drawable.robot);
				} else {
					holder.avatar.setImageResource(R.drawable.background);
				}
			}
		}

		// VIDEO and FILE rows get no body binding beyond the avatar, status tap and timestamp.
		switch (message.getType()) { // 根据消息类型，布置View
		// 文字消息
		case TXT:
			bindTextMessage(message, holder, position);
			break;
		// 图片消息
		case IMAGE:
			bindImageMessage(message, holder, position, convertView);
			break;
		// 位置消息
		case LOCATION:
			bindLocationMessage(message, holder, position, convertView);
			break;
		// 声音消息
		case VOICE:
			bindVoiceMessage(message, holder, position, convertView);
			break;

		default:
			break;
		}

		// Only sent rows get a tappable status icon; it opens the resend confirmation through
		// DeleteMessageListener.
		if (message.direct == EMMessage.Direct.SEND) { // 发送消息时，点击状态图标弹出确认框
			convertView.findViewById(R.id.msg_status).setOnClickListener(
					new DeleteMessageListener(this, position, message));
		}

		// The first row always shows its time; a later row shows it only when
		// DateUtils.isCloseEnough rejects the gap to the previous message's time.
		TextView timestamp = (TextView) convertView
				.findViewById(R.id.timestamp);

		// 是否显示时间
		if (position == 0) {
			// 根据当前时间戳设置时间
			timestamp.setText(DateUtils.getTimestampString(new Date(message
					.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else { // 若有上一条消息，且时间间隔较短，则不再显示时间
			// 上一条消息
			EMMessage prevMessage = getMessage(position - 1);
			if (prevMessage != null
					&& DateUtils.isCloseEnough(message.getMsgTime(),
							prevMessage.getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {// 显示时间
				timestamp.setText(DateUtils.getTimestampString(new Date(message
						.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}

		// 点击用户头像，跳转到对应的好友详情界面
		holder.avatar.setOnClickListener(new AvatarClickListener(this, message));

		return convertView;
	}

	/**
	 * Holds one row's child views so findViewById runs once per inflated view; which fields are
	 * set depends on the row type, and fields a layout lacks stay null.
	 */
	public static class MessageViewHolder { // 定义holder存放界面中的信息，保证只加载一次

		/**
		 * Text body, picture percentage, voice length or location text, by row type.
		 */
		EmojiconTextView content;
		ProgressBar progress; // 进度条（用于发送图文区域）
		ImageView status;// status为发送标志+提示框栏
		/**
		 * Picture thumbnail in picture rows, play icon in voice rows.
		 */
		ImageView image;// 图标
		TextView name; // 昵称
		RoundImageView3 avatar;// 头像

		ImageView extraImage;
		TextView extraText;
		TextView extraText2;
		ImageView unreadDot; // 未听的语音标志

		TextView extraLabel;
		LinearLayout leftBar, rightBar;
	}

	/****************** 处理每个控件的布置 *****************/
	// 文字的布置
	private void bindTextMessage(EMMessage message, MessageViewHolder holder,
			int position) {

		// Received text rows only get their content. Sent rows then toggle the progress bar and
		// failure icon by status, and any status other than the three listed sends the message
		// through resendMessage.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();

		// SmileUtils builds a Spannable from the raw text for emoji display.
		Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());// 通过SmileUtils类,绑定emojicon的对应数据
		// 设置内容
		holder.content.setText(span, TextView.BufferType.SPANNABLE);

		if (message.direct == EMMessage.Direct.SEND) {

			switch (message.status) {
			case SUCCESS: // 发送文本消息，若状态为发送成功，则不显示发送进度
				holder.progress.setVisibility(View.GONE);
				holder.status.setVisibility(View.GONE);

				break;
			case FAIL: // 发送文本消息，若发送失败，则显示发送失败图标
				holder.progress.setVisibility(View.GONE);
				// The visible status icon is the tap target for the resend prompt set in getView.
				holder.status.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS: // 若正在发送，则都不显示
				holder.progress.setVisibility(View.GONE);
				holder.status.setVisibility(View.GONE);

				break;
			default: // 否则重新发送
				resendMessage(message, holder);
			}
		}
	}

	// 图片消息的布置
	private void bindImageMessage(final EMMessage message,
			final MessageViewHolder holder, final int position, View convertView) {

		holder.progress.setTag(position);

		if (message.direct == EMMessage.Direct.RECEIVE) { // 消息类型为接收文件
			// A received image still downloading shows the placeholder and registers a download
			// callback through watchDownload.
			if (message.status == EMMessage.Status.INPROGRESS) { // 判断状态：接收玩为进行中，开始下载图片 download
				holder.image.setImageResource(R.drawable.default_image);

				watchDownload(message, holder);// 开始下载
			} else {
				// 不下载图片时，其他信息需要隐藏，
				holder.progress.setVisibility(View.GONE);
				holder.content.setVisibility(View.GONE);
				holder.image.setImageResource(R.drawable.default_image);

				ImageMessageBody imgBody = (ImageMessageBody) message.getBody();

				// 指定下载的url
				if (imgBody.getLocalUrl() != null) {

					// Runs only when the body has a local URL; the full-size path is derived from
					// the remote URL, not the local one.
					String remote = imgBody.getRemoteUrl();
					String filePath = UrlUtils.getImagePath(remote);

					String thumbNailUrl = imgBody.getThumbnailUrl();
					String thumbRemoteUrl;

					// The thumbnail source falls back to the full remote URL when the thumbnail
					// URL is empty and the remote one is not. E.g. an empty thumbnail with a
					// remote set yields the remote URL, while both empty leaves the empty
					// thumbnail value.
					if (TextUtils.isEmpty(thumbNailUrl)
							&& !TextUtils.isEmpty(remote)) {
						thumbRemoteUrl = remote;
					} else {
						thumbRemoteUrl = thumbNailUrl;
					}

					thumbRemoteUrl = UrlUtils.getThumbnailPath(thumbRemoteUrl);

					// The remote URL goes in as loadImage's remoteDir argument.
					loadImage(thumbRemoteUrl, holder.image, filePath,
							imgBody.getRemoteUrl(), message);
				}
			}

			// Received images skip the send-status handling below.
			return;
		}

		// 消息类型为发送文件
		ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
		// A present local file passes a null remote directory and a missing one passes IMAGE_DIR;
		// in both cases the thumbnail path is derived from the local path.
		String filePath = imgBody.getLocalUrl();
		// show message image
		// 指定下载的图片
		if (filePath != null && new File(filePath).exists()) {// 设置本地图片
			loadImage(UrlUtils.getThumbnailPath(filePath), holder.image, filePath, null,
					message);
		} else { // 设置网络图片
			loadImage(UrlUtils.getThumbnailPath(filePath), holder.image, filePath, IMAGE_DIR,
					message);
		}

		switch (message.status) {
		case SUCCESS: // 发送的图片，若成功发送，则隐藏发送进度与提示框
			holder.progress.setVisibility(View.GONE);
			holder.content.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			break;
		case FAIL: // 若失败，则前段进度隐去，提示框提示
			holder.progress.setVisibility(View.GONE);
			holder.content.setVisibility(View.GONE);
			holder.status.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS: // 若进行中，只有提示框隐去
			holder.status.setVisibility(View.GONE);
			holder.progress.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.VISIBLE);

			// A Timer polls every 500 ms, starting at once, keyed by message id so rebinding the
			// same message starts no second one. Entries are added here, and nothing in this class
			// removes them.
			if (progressTimers.containsKey(message.getMsgId())) {
				return;
			}

			Timer timer = new Timer();
			progressTimers.put(message.getMsgId(), timer);
			timer.schedule(new ProgressTimerTask(this, holder, message, timer),
					0, 500);

			break;

		// Any other status sends the image with a percentage display through sendWithProgress.
		default:
			sendWithProgress(message, holder);
		}

	}

	// 定义布置语音消息的方法
	private void bindVoiceMessage(final EMMessage message,
			final MessageViewHolder holder, final int position,
			View convertView) {

		// 为声音分配类型
		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
		// A positive length shows as the number followed by a double quote, e.g. 7 gives 7"; zero
		// or less hides the label but keeps its space.
		int len = voiceBody.getLength();
		if (len > 0) { // 显示录音的时间
			holder.content.setText(len + "\"");
			holder.content.setVisibility(View.VISIBLE);
		} else {
			holder.content.setVisibility(View.INVISIBLE);
		}

		// 点击播放语音talk
		holder.image.setOnClickListener(new VoicePlayClickListener(
				message, holder.image, holder.unreadDot, this, activity));

		// 正在播放此条语音时显示动画
		if (((TalkActivity) activity).playMsgId != null && ((TalkActivity) activity).playMsgId.equals(message
				.getMsgId()) && VoicePlayClickListener.isPlaying) {

			// The animation runs only when TalkActivity.playMsgId names this message and
			// VoicePlayClickListener.isPlaying is set; its drawable is cast to AnimationDrawable
			// and started. Other rows get the static icon, which also resets recycled views.
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.image.setImageResource(R.anim.voice_from_icon);
			} else {
				holder.image.setImageResource(R.anim.voice_to_icon);
			}
			AnimationDrawable voiceAnimation = (AnimationDrawable) holder.image
					.getDrawable();
			voiceAnimation.start();
		} else {// 默认声音图标
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.image.setImageResource(R.drawable.chatfrom_voice_playing);
			} else {
				holder.image.setImageResource(R.drawable.chatto_voice_playing);
			}
		}

		// Received voice: the unread dot follows isListened, and while downloading the bar shows
		// and HideProgressCallback becomes the download callback; send-status handling is skipped.
		if (message.direct == EMMessage.Direct.RECEIVE) { // 声音接收,下载

			if (message.isListened()) {
				// 隐藏未听的标志.
				holder.unreadDot.setVisibility(View.INVISIBLE);
			} else {
				// 显示未听
				holder.unreadDot.setVisibility(View.VISIBLE);
			}

			if (message.status == EMMessage.Status.INPROGRESS) { // 显示进度
				holder.progress.setVisibility(View.VISIBLE);

				((FileMessageBody) message.getBody())
						.setDownloadCallback(new HideProgressCallback(this,
								holder));
			} else {
				holder.progress.setVisibility(View.INVISIBLE);
			}

			return;
		}

		// Sent voice uses the same status mapping as text, but shows the bar while in progress;
		// any other status resends.
		switch (message.status) { // 声音发送
		case SUCCESS:
			holder.progress.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progress.setVisibility(View.GONE);
			holder.status.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.progress.setVisibility(View.VISIBLE);
			holder.status.setVisibility(View.GONE);
			break;
		default:
			resendMessage(message, holder);
		}

	}

	// 位置的布置
	private void bindLocationMessage(final EMMessage message,
			final MessageViewHolder holder, int position, View convertView) {
		// location位置的信息
		TextView locationView = ((TextView) convertView
				.findViewById(R.id.tv_location));
		// The address text and its tap handler are set before the direction check, so received
		// rows get them too.
		LocationMessageBody locBody = (LocationMessageBody) message.getBody();
		locationView.setText(locBody.getAddress());
		LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
		locationView.setOnClickListener(new LocationClickListener(loc, locBody
				.getAddress()));

		if (message.direct == EMMessage.Direct.RECEIVE) // 接收
			return;

		switch (message.status) {
		case SUCCESS:
			holder.progress.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progress.setVisibility(View.GONE);
			holder.status.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.progress.setVisibility(View.VISIBLE);
			break;
		// Any status other than the three above resends the location.
		default:
			resendMessage(message, holder);
		}
	}

	/**** 调用底层进行发送失败时的重新发送 *******/
	public void resendMessage(EMMessage message, MessageViewHolder holder) {
		// Hides both indicators before handing the message back to EMChatManager;
		// SendMessageCallback gets this adapter, the message and the holder to report the outcome.
		holder.status.setVisibility(View.GONE);
		holder.progress.setVisibility(View.GONE);
		EMChatManager.getInstance().sendMessage(message,
				new SendMessageCallback(this, message, holder));
	}

	/*******************
	 * 下载图片时显示进度
	 **************/
	private void watchDownload(EMMessage message, MessageViewHolder holder) {

		FileMessageBody fileMessageBody = (FileMessageBody) message.getBody();
		// Indicators are null-checked because a failed lookup in getView can leave them unset.
		if (holder.progress != null) {
			holder.progress.setVisibility(View.VISIBLE);
		}
		if (holder.content != null) {
			holder.content.setVisibility(View.VISIBLE);
		}
		// 开始下载图片
		fileMessageBody.setDownloadCallback(new ImageUploadCallback(this,
				message, holder));
	}

	/***********************
	 * 处理录制的图片进行发送
	 ********************************/
	private void sendWithProgress(EMMessage message, MessageViewHolder holder) {
		// Resets the row to a 0% label with the bar showing, then sends; MessageSendCallback gets
		// the holder to update, and any exception is only printed.
		try {
			holder.status.setVisibility(View.GONE);
			holder.progress.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText("0%");

			EMChatManager.getInstance().sendMessage(message,
					new MessageSendCallback(this, holder));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 在UI线程更新消息状态
	 */
	final void postToUi(final EMMessage message,
			final MessageViewHolder holder) {

		// Runs MessageStatusTask on the activity's UI thread so code running elsewhere can change
		// row views.
		activity.runOnUiThread(new MessageStatusTask(this, message, holder));

	}

	// 点击位置坐标，跳转到对应的解析位置
	class LocationClickListener implements View.OnClickListener {

		LatLng location;
		String address;

		public LocationClickListener(LatLng loc, String address) {

			location = loc;
			this.address = address;
		}

		@Override
		public void onClick(View v) {
			// Opens LocationSourceActivity with the coordinates, the address, a fixed label as
			// companyName and isNavigate set to true.
			Intent intent = new Intent(context, LocationSourceActivity.class);
			intent.putExtra("latitude", location.latitude);
			intent.putExtra("longitude", location.longitude);
			intent.putExtra("address", address);
			intent.putExtra("companyName", "位置信息");
			intent.putExtra("isNavigate", true);
			activity.startActivity(intent);
		}

	}

	// 点击加载图片的处理
	private boolean loadImage(String thumbernailPath, ImageView iv,
			String localFullSizePath, String remoteDir, EMMessage message) {
		// first check if the thumbnail image already loaded into cache
		Bitmap bitmap = BitmapCache.getInstance().get(thumbernailPath);// 根据路径，判断图片是否存在，存在则从缓存中拿出
		// A cached thumbnail is shown at once and made clickable, with ImageClickListener2 given
		// the full-size path and remote directory. Otherwise ImageLoadTask loads it asynchronously
		// from the same arguments, and both paths return true.
		if (bitmap != null) {
			// thumbnail image is already loaded, reuse the drawable
			iv.setImageBitmap(bitmap);
			iv.setClickable(true);
			iv.setOnClickListener(new ImageClickListener2(this,
					localFullSizePath, message, remoteDir));
			return true;
		} else { // 否则，异步加载图片,下载
			new ImageLoadTask().execute(thumbernailPath, localFullSizePath,
					remoteDir, message.getChatType(), iv, this.activity,
					message);
			return true;
		}

	}

}

/*
 * Posts status-bar notifications for incoming chat messages and for arbitrary content.
 * showMessageNotification looks up the sender's card in the local database to get the name and
 * avatar, builds a chat-screen intent, and passes it to showNotificationWithId unless that sender
 * is muted. showNotificationWithId wraps the intent in a PendingIntent. Depending on stored
 * receiver, sound and vibrate flags, it posts through the Builder API on SDK 16 and up, or through
 * the older Notification fields below that. When receiver is off, notifications are only posted
 * from 09:00 to 21:59.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.MessageFragment;
import com.gartenix.shakecard.ui.TalkActivity;
import com.bugtags.library.R;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class MessageNotifier {
	/**
	 * Preference keys read through DisplayUtils.getBoolean; each one counts as true when unset.
	 */
	public final static String RECEIVER_KEY = "receiver";
	public final static String SOUND_KEY = "sound";
	public final static String VIBRATE_KEY = "vibrate";

	private NotificationManager notificationManager;

	private Context context;
	private DbHelper settings;

	@SuppressWarnings("deprecation")
	public MessageNotifier(Context context) {
		this.context = context;
		this.settings = DbHelper.getInstance(context);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 显示消息通知，只有通知点击事件
	 */
	public void showMessageNotification(EMMessage message) {
		Intent intent = null;
		String title = "";
		String content = "";
		String username = "";
		String headerImg="";
		long id = 0;
		int requestCode = 0;
		long cardId=0;

		// A sender id that is not numeric is ignored and id stays 0, so the card lookup then
		// searches for userId "0".
		try {
			 id = Integer.parseInt(message.getFrom());
		} catch (Exception e) {
		}

		try {
			// Only the first matching card is used. A lookup error keeps the empty name and the
			// zero cardId.
			List<Card> list = settings.query(Card.class, "userId=?", new String[] { id + "" });
			if (list != null && list.size() > 0) {
				username = list.get(0).getName();
				headerImg=list.get(0).getImagePath();
				cardId=(int) list.get(0).getId();
			} else {
				username = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The card id becomes both the PendingIntent request code and the notification id, so
		// repeated messages from one sender update a single notification instead of stacking.
		requestCode = (int) cardId;

		// Falls back to the fixed helper name when the card id equals MessageFragment.requestCode
		// or no name was found.
		if(requestCode == MessageFragment.requestCode || TextUtils.isEmpty(username)){
			username = "快摇名片小助手";
		}
		
		// Only text messages get content text. Location, video and other types also leave the
		// title empty.
		switch (message.getType()) {
		case TXT:
			title = username + "发来一条消息";
			content = ((TextMessageBody) message.getBody()).getMessage();
			break;
		case IMAGE:
			title = username + "发来一条图片消息";
			break;
		case VOICE:
			title = username + "发来一条语音消息";
			break;
		case LOCATION:
			break;
		case VIDEO:
			break;
		default:
			break;
		}

			intent = new Intent(context, TalkActivity.class);

			Bundle bundle = new Bundle();
			bundle.putLong("id", id);
			bundle.putLong("cardId", cardId);
			bundle.putString("username", username);
			bundle.putString("headerImg", headerImg);
			intent.putExtra("INTENT_BUNDLE", bundle);
			// NEW_TASK allows starting the activity from a non-activity context. CLEAR_TOP reuses
			// an open chat screen by closing the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// A per-sender preference keyed "DoNotRemind" plus the user name suppresses the
		// notification; the intent is built either way.
		if (!DisplayUtils.isSet(context, "DoNotRemind" + message.getUserName())) {
			showNotificationWithId(title, content, intent, requestCode);
		}
	}



	public void showNotification(String title, String content, Intent intent) {
		// A random id from 0 to 9 means at most ten such notifications exist at once, and a new
		// one replaces any earlier one that drew the same id.
		showNotificationWithId(title,content,intent,new Random().nextInt(10));
	}

	public void showNotificationWithId(String title, String content, Intent intent,int id) {

		// Defaults to true, so notifications post at any hour unless this preference is turned
		// off.
		boolean receiver = DisplayUtils.getBoolean(context, RECEIVER_KEY, true);
		PendingIntent pendingIntent = null;
		if (intent != null) {
			// The notification id is used as the request code, so each notification id has its own
			// PendingIntent, and a later call with the same id replaces that one's extras.
			pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		if (receiver) {
			// receiver notifications turned on
			if (Build.VERSION.SDK_INT >= 16) {
				showBuilderNotification(title, content, pendingIntent, id);
			} else {
				showLegacyNotification(title, content, pendingIntent, id);
			}
		} else {
			// receiver notification turned off
			// get current hour
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			if (hour < 22 && hour > 8) {
				// only before 22pm and after 8am
				if (Build.VERSION.SDK_INT >= 16) {
					showBuilderNotification(title, content, pendingIntent, id);
				} else {
					showLegacyNotification(title, content, pendingIntent, id);
				}
			}
		}

	}

	@SuppressWarnings("deprecation")
	private void showLegacyNotification(String title, String tickerText, PendingIntent pendingIntent, int id) {
		boolean sound = DisplayUtils.getBoolean(context, SOUND_KEY, true);
		boolean vibrate = DisplayUtils.getBoolean(context, VIBRATE_KEY, true);

		// Legacy path that sets fields directly; FLAG_AUTO_CANCEL removes the notification once it
		// is tapped.
		Notification notification = new Notification();

		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = tickerText;
		notification.when = System.currentTimeMillis();
		notification.setLatestEventInfo(context, title, tickerText, pendingIntent);

		notification.number = 1;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// DEFAULT_ALL also enables the default lights. When only one of sound or vibrate is on,
		// the other field is nulled.
		if(sound && vibrate) {
			notification.defaults = Notification.DEFAULT_ALL;
		} else if(sound) {
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.vibrate = null;
		} else if(vibrate) {
			notification.defaults = Notification.DEFAULT_VIBRATE;
			notification.sound = null;
		} else {
			//默认为'勿扰'模式，则声音，震动都不开启
			notification.sound = null;
			notification.vibrate = null;
		}
		notificationManager.notify(id, notification);
	}

	@TargetApi(16)
	private void showBuilderNotification(String title, String content, PendingIntent pendingIntent, int id) {
		boolean sound = DisplayUtils.getBoolean(context, SOUND_KEY, true);
		boolean vibrate = DisplayUtils.getBoolean(context, VIBRATE_KEY, true);

		Notification.Builder builder = new Notification.Builder(context)
			.setContentTitle(title)
			.setContentText(content)
			.setWhen(System.currentTimeMillis()).setAutoCancel(true)
			.setSmallIcon(R.drawable.ic_launcher);
		// With both sound and vibrate off, no defaults are set at all, so this notification is
		// silent.
		if(sound && vibrate) {
			builder.setDefaults(Notification.DEFAULT_ALL);
		} else if(sound) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		} else if(vibrate) {
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		}
		// Without an intent, the notification has no tap action.
		if (pendingIntent != null) {
			builder.setContentIntent(pendingIntent);
		}
		Notification notification = builder.build();

		notificationManager.notify(id, notification);
	}

}

/*
 * Robolectric tests of chat between friends, the assistant account, push notifications and a share
 * sent to a friend, run against the backend from AppTestBase. The chat service keeps accounts and
 * conversations across tests, so fresh clears conversations and some tests ignore an account that
 * already exists. Both users of a test share one app. A message is sent as one user, then logIn
 * switches the chat login and session to the other user so the message is delivered and can be
 * checked. friends builds the usual pair: fresh users who have been made friends, with B's card
 * given a company. chatFromCardPage reaches TalkActivity the way a user does, through the friend's
 * card page.
 */
package com.gartenix.shakecard.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.gartenix.shakecard.R;
import com.tencent.android.tpush.XGPushBaseReceiver;

import host.HostMicrophone;
import host.HostToast;
import host.HostWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ChatMessageAdapter;
import unnamed.PreferenceUtil;
import unnamed.SessionHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat between friends, the assistant, system notifications and pushes, and a share to a friend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostToast.class, HostWebView.class, HostMicrophone.class })
public class ChatTest extends AppTestBase {

	/** A user with a card and a chat account without conversations (the chat service outlives each test's backend). */
	private String[] fresh(String mobile, String name) throws Exception {
		// Logging in as the new user first is what lets its own conversations be reached and
		// cleared.
		String[] user = user(mobile, name);
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login(user[1], SessionHolder.getChatPassword(user[1]), null);
		// settle lets the login's work run on the main looper before the conversations are
		// cleared.
		settle(300);
		EMChatManager.getInstance().getAllConversations().clear();
		return user;
	}

	/** Logs the app in as this user (backend session and chat). */
	private AllTabActivity logIn(String[] user) throws Exception {
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login(user[1], SessionHolder.getChatPassword(user[1]), null);
		SessionHolder.sessionId = user[0];
		PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "isFirst", false);
		AllTabActivity tabs = Robolectric.buildActivity(AllTabActivity.class).setup().get();
		settle(1500);
		return tabs;
	}

	// B's card gets a company through a second CardSubmit. B then asks A and A accepts, which also
	// raises a notification for B.
	private String[][] friends() throws Exception {
		String[] a = fresh("13900000091", "陈一");
		String[] b = fresh("13900000092", "林二");
		api("CardSubmit", b[0], new JSONObject().put("action", 1).put("card", new JSONObject().put("id", Long.parseLong(b[2]))
				.put("name", "林二").put("company", new JSONObject().put("name", "蓝海贸易"))));
		api("UserFriendsSwitch", b[0], new JSONObject().put("action", 1).put("open", 1).put("id", Long.parseLong(a[1])));
		api("UserFriendsSwitch", a[0], new JSONObject().put("action", 1).put("open", 1).put("id", Long.parseLong(b[1])));
		return new String[][] { a, b };
	}

	private TalkActivity chatFromCardPage(String[] friend) throws Exception {
		Intent card = new Intent(RuntimeEnvironment.getApplication(), FriendsDetailsActivity.class);
		android.os.Bundle extras = new android.os.Bundle();
		// The card page is opened by the friend's user id in the INTENT_BUNDLE extras, not by a
		// card id.
		extras.putLong("userId", Long.parseLong(friend[1]));
		card.putExtra("INTENT_BUNDLE", extras);
		FriendsDetailsActivity page = Robolectric.buildActivity(FriendsDetailsActivity.class, card).setup().get();
		// The page's data must load before btn_chat is clicked.
		settle(1500);
		click(page, R.id.btn_chat);
		return next(TalkActivity.class);
	}

	// Reads one TextView from a conversation row, building the row view through the adapter as the
	// list would.
	private String rowText(TalkActivity talk, int position, int id) {
		ListView list = (ListView) talk.findViewById(R.id.list);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void textWithEmojiReachesTheFriendWithBadgeNotificationAndConversation() throws Exception {
		String[][] ab = friends();
		logIn(ab[0]);
		TalkActivity talk = chatFromCardPage(ab[1]);
		// Whitespace-only text is not sent, so the list below holds only the one real message.
		type(talk, R.id.et_sendmessage, "   ");
		click(talk, R.id.btn_send); // an empty text is not sent
		type(talk, R.id.et_sendmessage, "你好[):]");
		click(talk, R.id.btn_send);
		settle(500);
		assertEquals(1, ((ListView) talk.findViewById(R.id.list)).getAdapter().getCount());
		// The row shows the emoji code as an emoji; the notification checked further down keeps
		// the raw code.
		assertEquals("你好😊", rowText(talk, 0, R.id.tv_chatcontent));

		// Logging in as B delivers A's message, which raises a notification and adds an unread
		// conversation.
		AllTabActivity tabs = logIn(ab[1]);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("你好[):]", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.text").toString());
		((RadioButton) tabs.findViewById(R.id.rb_home)).setChecked(true);
		ListView conversations = (ListView) MessageFragment.getInstance().getView().findViewById(R.id.listView);
		TextView title = (TextView) MessageFragment.getInstance().getView().findViewById(R.id.title);
		assertTrue(title.getText().toString().startsWith("消息("));
		int position = 0;
		// Rows are scanned for A's name because other conversations may come first. The loop
		// expects A's row to be there.
		while (!"陈一".equals(((TextView) conversations.getAdapter().getView(position, null, conversations).findViewById(R.id.name)).getText().toString())) {
			position++;
		}
		android.view.View row = conversations.getAdapter().getView(position, null, conversations);
		assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
		// Opening the conversation shows A's message and clears its unread count.
		conversations.performItemClick(row, position, 0);
		TalkActivity reply = next(TalkActivity.class);
		assertEquals("你好😊", rowText(reply, 0, R.id.tv_chatcontent));
		// opening the conversation reads it
		assertEquals(0, EMChatManager.getInstance().getConversation(ab[0][1]).getUnreadMsgCount());
	}

	@Test
	public void aTappedVoiceRowPlaysToItsEnd() throws Exception {
		HostMicrophone.install();
		String[][] ab = friends();
		logIn(ab[0]);
		TalkActivity talk = chatFromCardPage(ab[1]);
		// Switches to voice mode so the press-to-speak button takes the touch events.
		click(talk, R.id.btn_set_mode_voice);
		android.view.View speak = talk.findViewById(R.id.btn_press_to_speak);
		long t = android.os.SystemClock.uptimeMillis();
		// Holds the speak button for about two seconds of real time between ACTION_DOWN and
		// ACTION_UP, so a voice message of that length is recorded and sent.
		speak.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		settle(2000);
		speak.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		settle(1000);

		// B logs in and opens the chat with A, so A's voice message is row 0.
		logIn(ab[1]);
		TalkActivity heard = chatFromCardPage(ab[0]);
		settle(1000);
		ListView list = (ListView) heard.findViewById(R.id.list);
		com.easemob.chat.EMMessage voice = ((ChatMessageAdapter) list.getAdapter()).getMessage(0);
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_voice).performClick();
		// Tapping the voice icon sets playMsgId to this message and marks it listened; playMsgId
		// returns to null when playback ends.
		assertEquals(voice.getMsgId(), heard.playMsgId);
		assertTrue(voice.isListened());
		settleUntil(() -> heard.playMsgId == null, 4000);
		assertEquals(null, heard.playMsgId); // the player ran to the end of the recording
	}

	@Test
	public void theAssistantIsAnOrdinaryAccountThatReadsWhatWasSent() throws Exception {
		String[] a = fresh("13900000093", "陈一");
		logIn(a);
		// the shop's 咨询 opens the chat with the assistant account
		BuyDeviceActivity shop = Robolectric.buildActivity(BuyDeviceActivity.class).setup().get();
		click(shop, R.id.ll_chat);
		TalkActivity talk = next(TalkActivity.class);
		type(talk, R.id.et_sendmessage, "在吗");
		click(talk, R.id.btn_send);
		settle(500);

		// The assistant account logs in by name for its own session; its chat user id is 1.
		JSONObject login = api("UserLogin", api("Session", "", new JSONObject()).getString("s"),
				new JSONObject().put("name", "10000000001").put("password", unnamed.DisplayUtils.encodePassword("abc12345")));
		try {
			// The chat account for id 1 may already exist from an earlier test, so that failure is
			// ignored.
			EMChatManager.getInstance().createAccountOnServer("1", SessionHolder.getChatPassword("1"));
		} catch (com.easemob.exceptions.EaseMobException takenByAnEarlierTest) {
		}
		// Logging in as the assistant delivers A's text into its conversation with A.
		logIn(new String[] { login.getString("s"), "1" });
		assertEquals("在吗", ((com.easemob.chat.TextMessageBody) EMChatManager.getInstance().getConversation(a[1]).getLastMessage().getBody()).getMessage());
	}

	@Test
	public void aTappedPushOpensTheServersNotifications() throws Exception {
		String[][] ab = friends(); // A accepting B's request raised a notification for B
		AllTabActivity tabs = logIn(ab[1]);
		Context app = RuntimeEnvironment.getApplication();
		// The same push intent is broadcast twice. SHOWED raises the stored notification count to
		// 1, and CLICKED opens InfoActivity.
		Intent push = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
				.putExtra("title", "好友请求").putExtra("custom_content", "{\"type\":0}");
		app.sendBroadcast(new Intent(push).putExtra("feedback", XGPushBaseReceiver.SHOWED));
		settle(300);
		assertEquals(1, PreferenceUtil.getInt(app, "notification", 0));
		app.sendBroadcast(new Intent(push).putExtra("feedback", XGPushBaseReceiver.CLICKED));
		InfoActivity info = next(InfoActivity.class);
		settle(1000);
		// The first data row, past the pull-to-refresh headers, is the backend notification that A
		// accepted B's request.
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) info.findViewById(R.id.listView)).getRefreshableView();
		android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("陈一接受了你的好友请求", ((TextView) row.findViewById(R.id.tv_info_content)).getText().toString());
	}

	@Test
	public void pushTypeOneOpensTheWithdrawalsHistory() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A clicked push of type 1 opens the withdrawals history even with no user logged in.
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
				.putExtra("feedback", XGPushBaseReceiver.CLICKED).putExtra("custom_content", "{\"type\":1}"));
		assertEquals(WithdrawalsHistoryActivity.class.getName(), waitForStarted(3000).getComponent().getClassName());
	}

	@Test
	public void aShareToAFriendArrivesAsAChatMessage() throws Exception {
		String[][] ab = friends();
		logIn(ab[0]);
		// The share screen gets a title, an empty content and a link, and lists A's friends.
		FriendsShareListActivity share = Robolectric.buildActivity(FriendsShareListActivity.class,
				new Intent().putExtra("title", "林二的名片").putExtra("content", "").putExtra("shareUrl", "http://card.example/1.html")).setup().get();
		settle(1500);
		ListView list = (ListView) share.findViewById(R.id.lv_share_friends);
		// Row 0 is B, A's only friend. The confirm dialog then sends the share.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		settle(500);
		// The chat text is the title and the link joined by a newline; the empty content adds
		// nothing.
		assertEquals("林二的名片\nhttp://card.example/1.html", ((com.easemob.chat.TextMessageBody) EMChatManager.getInstance()
				.getConversation(ab[1][1]).getLastMessage().getBody()).getMessage());
		logIn(ab[1]); // B takes it, so no later test's account of the same id gets it
	}

	@Test
	public void eachMessageKindHasItsOwnRowTypeBySide() throws Exception {
		String[][] ab = friends();
		logIn(ab[0]);
		TalkActivity talk = chatFromCardPage(ab[1]);
		// Sends a location first, through the map screen and its replayed result, then a text, so
		// rows 0 and 1 are location and text.
		click(talk, R.id.btn_location);
		LocationSourceActivity map = next(LocationSourceActivity.class);
		settle(1000);
		click(map, R.id.btn_confirm);
		shadowOf(talk).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		type(talk, R.id.et_sendmessage, "好");
		click(talk, R.id.btn_send);
		settle(500);
		ChatMessageAdapter adapter = (ChatMessageAdapter) ((ListView) talk.findViewById(R.id.list)).getAdapter();
		assertEquals(3, adapter.getItemViewType(0)); // location, sent
		assertEquals(1, adapter.getItemViewType(1)); // text, sent
		logIn(ab[1]);
		// A new adapter for B's side of the conversation with A, using talk only as a Context.
		ChatMessageAdapter received = new ChatMessageAdapter(talk, Long.parseLong(ab[0][1]), "");
		received.loadMessages();
		// Both messages reach B, so the received adapter holds two rows.
		assertEquals(2, received.getCount());
		for (int i = 0; i < 2; i++) { // each arrives as its row is first shown, the newest first
			// Received location rows are type 4 and other received rows type 0; the sent rows
			// above were 3 and 1.
			assertEquals(received.getMessage(i).getType() == com.easemob.chat.EMMessage.Type.LOCATION ? 4 : 0, received.getItemViewType(i));
		}
	}
}

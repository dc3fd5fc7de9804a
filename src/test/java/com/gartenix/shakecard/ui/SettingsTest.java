/*
 * Exercises the screens reached from Mine → Settings: logging out, changing the password and the
 * bound mobile, privacy level and blacklist, notification sound, and the help, agreement, about
 * and market links. Users come from user(), whose array holds the session at index 0 and a numeric
 * id at index 1. The chat login also uses that id. settings() signs the app in as one such user
 * and opens SetActivity. Each action is then checked against a toast, the API or a started intent.
 */
package com.gartenix.shakecard.ui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.webkit.WebView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.gartenix.shakecard.R;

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

import unnamed.DisplayUtils;
import unnamed.MessageNotifier;
import unnamed.PreferenceUtil;
import unnamed.SessionHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Mine → Settings and the screens it opens: log out, account, privacy, notifications, help and about. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostToast.class, HostWebView.class })
public class SettingsTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Logs the app in as this user (saved login and chat) and opens Mine → Settings. */
	private SetActivity settings(String[] user) throws Exception {
		// Logging out of chat first keeps an earlier chat login from carrying over; the chat
		// password is derived from the id by SessionHolder.
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login(user[1], SessionHolder.getChatPassword(user[1]), null);
		SessionHolder.sessionId = user[0];
		// The session is set both in memory and under the saved key sessonId, so the restart in
		// the logout test begins from this session.
		PreferenceUtil.putString(app, "sessonId", user[0]);
		AllTabActivity tabs = Robolectric.buildActivity(AllTabActivity.class).setup().get();
		((RadioButton) tabs.findViewById(R.id.rb_mine)).setChecked(true);
		// Gives the Mine fragment time to load before its settings row is clicked.
		settle(1500);
		// The row lives in the Mine fragment's view, not in the activity layout, so it is reached
		// through the fragment manager.
		tabs.getSupportFragmentManager().findFragmentById(R.id.tab_mine).getView().findViewById(R.id.layoutSystemSetting).performClick();
		return next(SetActivity.class);
	}

	// Same check as in the registration tests: a fresh session and the encoded password, returning
	// q.status, which is 0 when the pair is valid.
	private int login(String mobile, String password) throws Exception {
		String s = api("Session", "", new JSONObject()).getString("s");
		return api("UserLogin", s, new JSONObject().put("name", mobile).put("password", DisplayUtils.encodePassword(password)))
				.getJSONObject("q").getInt("status");
	}

	// Presses the confirm view inside the dialog shown last, which uses the app's own confirm
	// layout.
	private void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.textview_confirm).performClick();
	}

	@Test
	public void logOutLeavesForMainActivityAndTheNextStartStaysThere() throws Exception {
		SetActivity set = settings(user("13900000131", "陈一"));
		// the blacklist row opens the blacklist
		click(set, R.id.tv_ac_set_blacklist);
		Intent blacklist = waitForStarted(3000);
		assertEquals(CircleContactsSettingsActivity.class.getName(), blacklist.getComponent().getClassName());
		// The blacklist screen is CircleContactsSettingsActivity in blacklist mode, chosen by an
		// int type inside the INTENT_BUNDLE extra.
		assertEquals(CircleContactsSettingsActivity.TYPE_BLACKLIST, blacklist.getBundleExtra("INTENT_BUNDLE").getInt("type"));

		click(set, R.id.tv_ac_set_exit);
		confirm();
		next(MainActivity.class);
		// Logging out must drop the cached current card.
		assertNull(unnamed.AppConstants.currentCard);
		// the saved session has no login any more: the next start shows MainActivity, not the tabs
		PreferenceUtil.putBoolean(app, "isGuideShown", true);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		next(MainActivity.class);
	}

	@Test
	public void changedPasswordReplacesTheOldOne() throws Exception {
		click(settings(user("13900000132", "陈一")), R.id.tv_ac_set_account);
		click(next(AccountInfoActivity.class), R.id.modify_pwd);
		RegisterActivity02 identity = next(RegisterActivity02.class);
		// On the password-change path the code field takes the current password. Accounts from
		// user() log in with abc12345, as the asserts below show, so abc99999 must be refused.
		type(identity, R.id.et_code, "abc99999");
		click(identity, R.id.btn_submit02);
		settle(1000);
		assertEquals("当前密码错误", toast());
		type(identity, R.id.et_code, "abc12345");
		click(identity, R.id.btn_submit02);
		PasswordActivity password = next(PasswordActivity.class);
		type(password, R.id.et_password, "newpw111");
		// A confirmation that differs from the new password must be refused with a toast.
		type(password, R.id.et_password_confirm, "newpw222");
		click(password, R.id.btn_password_submit);
		assertEquals("两次输入的密码不一致", toast());
		type(password, R.id.et_password_confirm, "newpw111");
		click(password, R.id.btn_password_submit);
		settle(1000);
		assertEquals("密码修改成功", toast());
		// The old password now gives status 1 and the new one 0.
		assertEquals(1, login("13900000132", "abc12345"));
		assertEquals(0, login("13900000132", "newpw111"));
	}

	@Test
	public void reboundMobileIsTheOnlyLoginName() throws Exception {
		click(settings(user("13900000133", "陈一")), R.id.tv_ac_set_account);
		click(next(AccountInfoActivity.class), R.id.rebind_mobile);
		RegisterActivity02 rebind = next(RegisterActivity02.class);
		type(rebind, R.id.et_mobile, "13900000139");
		click(rebind, R.id.btn_submit);
		settle(1000);
		String code = server.lastSmsCode("13900000139");
		// Picks a code sure to be wrong: if the server sent 999999 the test types 999998, and
		// otherwise it types 999999.
		type(rebind, R.id.et_code, code.equals("999999") ? "999998" : "999999");
		click(rebind, R.id.btn_submit02);
		settle(1000);
		assertEquals("验证码错误", toast());
		type(rebind, R.id.et_code, code);
		click(rebind, R.id.btn_submit02);
		settle(1000);
		// After rebinding, the old mobile no longer logs in and the new one does, with the
		// unchanged password.
		assertEquals(1, login("13900000133", "abc12345"));
		assertEquals(0, login("13900000139", "abc12345"));
	}

	@Test
	public void friendsOnlyCardIsHiddenFromStrangersInSearch() throws Exception {
		String[] a = user("13900000134", "陈一");
		String[] friend = user("13900000135", "林二");
		String[] stranger = user("13900000136", "王三");
		// Action 1 with open 1 is sent from both sides, so the two users are each other's friends
		// while the third stays a stranger.
		api("UserFriendsSwitch", friend[0], new JSONObject().put("action", 1).put("open", 1).put("id", Long.parseLong(a[1])));
		api("UserFriendsSwitch", a[0], new JSONObject().put("action", 1).put("open", 1).put("id", Long.parseLong(friend[1])));
		click(settings(a), R.id.tv_ac_set_privacy);
		PrivacySettingsActivity privacy = next(PrivacySettingsActivity.class);
		click(privacy, R.id.layout_card_level);
		// The level options appear in a popup window, reached through the application's latest
		// popup.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.option_friends).performClick();
		settle(1000);
		// The value label reuses the id account_balance_alipay_value.
		assertEquals("好友", ((TextView) privacy.findViewById(R.id.account_balance_alipay_value)).getText().toString());
		assertEquals(0, search(stranger, "陈一"));
		assertEquals(1, search(friend, "陈一"));
	}

	private int search(String[] user, String key) throws Exception {
		// Returns the total of an action 4 card search by searchKey, seen from the given user's
		// session.
		return api("CardList", user[0], new JSONObject().put("action", 4).put("table", new JSONObject()
				.put("where", new JSONObject().put("searchKey", key)))).getJSONObject("q").getInt("total");
	}

	@Test
	public void blacklistedPersonIsListedAndRemoved() throws Exception {
		String[] a = user("13900000137", "陈一");
		String[] b = user("13900000138", "林二");
		// Action 7 on the same endpoint puts b on a's blacklist, which the privacy screen then
		// counts as one person.
		api("UserFriendsSwitch", a[0], new JSONObject().put("action", 7).put("open", 1).put("id", Long.parseLong(b[1])));
		click(settings(a), R.id.tv_ac_set_privacy);
		PrivacySettingsActivity privacy = next(PrivacySettingsActivity.class);
		assertEquals("1人", ((TextView) privacy.findViewById(R.id.account_balance)).getText().toString());
		click(privacy, R.id.layout_black_list);
		CircleContactsSettingsActivity list = next(CircleContactsSettingsActivity.class);
		settle(1000);
		ListView rows = (ListView) list.findViewById(R.id.contactsListView);
		// Row 0 is built straight from the adapter, so it can be checked without laying out the
		// list.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("林二", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
		row.findViewById(R.id.tv_delete).performClick();
		confirm();
		settle(1000);
		assertEquals(0, rows.getAdapter().getCount());
		// The server's list of type 6 must also be empty after the removal.
		assertEquals(0, api("CardList", a[0], new JSONObject().put("action", 4).put("table", new JSONObject()
				.put("where", new JSONObject().put("type", 6)))).getJSONObject("q").getInt("total"));
	}

	@Test
	public void soundOffLeavesTheNextMessageSilent() throws Exception {
		String[] a = user("13900000145", "陈一");
		String[] b = user("13900000146", "林二");
		click(settings(a), R.id.tv_ac_set_notice);
		// One click turns the sound toggle off.
		click(next(SetNotificationActivity.class), R.id.tb_ac_set_notification_sound);
		// B's next message, as the chat's receiver hands it on
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom(b[1]);
		message.addBody(new TextMessageBody("你好"));
		// The message goes to the notifier directly rather than through a chat connection.
		new MessageNotifier(app).showMessageNotification(message);
		Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		// Sound must be missing from the defaults bitmask while vibration stays set.
		assertEquals(0, shown.defaults & Notification.DEFAULT_SOUND);
		assertEquals(Notification.DEFAULT_VIBRATE, shown.defaults & Notification.DEFAULT_VIBRATE);
	}

	@Test
	public void helpAgreementAndMarketOpenFromSettings() throws Exception {
		SetActivity set = settings(user("13900000147", "陈一"));
		click(set, R.id.tv_ac_set_faq);
		WebView faq = (WebView) next(CommonWebViewActivity.class).findViewById(R.id.webview);
		assertEquals("http://www.app-help.example/html/faq.html", shadowOf(faq).getLastLoadedUrl());

		click(set, R.id.tv_ac_set_about);
		AboutActivity about = next(AboutActivity.class);
		assertEquals(View.GONE, about.findViewById(R.id.update_layout).getVisibility()); // no newer version
		// notice2 shows on the first opening of AboutActivity but is gone when it opens again, as
		// checked below.
		assertEquals(View.VISIBLE, about.findViewById(R.id.notice2).getVisibility());
		click(about, R.id.user_agreement_layout);
		WebView agreement = (WebView) next(CommonWebViewActivity.class).findViewById(R.id.webview);
		assertEquals("http://api.cardapp.example/duty.html", shadowOf(agreement).getLastLoadedUrl());
		assertEquals(View.GONE, Robolectric.buildActivity(AboutActivity.class).setup().get().findViewById(R.id.notice2).getVisibility());

		click(set, R.id.tv_ac_set_version);
		// The version row opens the store listing for the app's own package.
		assertEquals("market://details?id=com.gartenix.shakecard", waitForStarted(3000).getDataString());
	}
}

/*
 * Robolectric tests of a card page in a WebView, its JavaScript bridge, the visitors list and
 * messages left on cards, run against the backend from AppTestBase. Each test creates two users
 * with user(); befriend links them so B's contact list holds A. Messages are left either by a raw
 * form POST to the backend or through the HostWebView shadow's form submit. Results are checked on
 * screen and also through direct api queries.
 */
package com.gartenix.shakecard.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gartenix.shakecard.R;

import host.HostToast;
import host.HostWebView;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import unnamed.DetailsJsBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A card's page and its bridge, visitors, and messages left on a card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostToast.class, HostWebView.class })
public class CardPageTest extends AppTestBase {

	/** B opens A's card from the friends list; returns the page. */
	private FriendsDetailsActivity openFromFriends(String[] b) throws Exception {
		// The friends list lives in the contact fragment's child fragment tagged "0".
		logIn(b, R.id.rb_contact);
		ListView list = (ListView) ContactFragment.getInstance().getChildFragmentManager().findFragmentByTag("0").getView()
				.findViewById(R.id.listview);
		// Clicks adapter position 1, so the list must hold at least two rows once B's friends have
		// loaded.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		FriendsDetailsActivity page = next(FriendsDetailsActivity.class);
		settle(1000);
		return page;
	}

	private void befriend(String[] a, String[] b) throws Exception {
		// B asks with a greeting, then A's matching call with open 1 accepts; after both calls
		// they are friends.
		api("UserFriendsSwitch", b[0], new JSONObject().put("action", 1).put("open", 1).put("id", Long.parseLong(a[1])).put("content", "你好"));
		api("UserFriendsSwitch", a[0], new JSONObject().put("action", 1).put("open", 1).put("id", Long.parseLong(b[1])));
	}

	// Depth-first search of a view tree for a TextView whose text equals the given string. It
	// returns the first match in child order, or null.
	private View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void cardPageBridgeOpensTheScreenItNames() throws Exception {
		String[] a = user("13900000061", "陈一");
		String[] b = user("13900000062", "林二");
		befriend(a, b);
		FriendsDetailsActivity page = openFromFriends(b);
		WebView web = (WebView) page.findViewById(R.id.my_webView_detail_pages);
		// The page URL starts with A's card id, so the page shows the friend's card and not B's
		// own.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://www.cardapp.example/card/" + a[2] + ".html"));
		// the page's script opens mutual friends
		((DetailsJsBridge) shadowOf(web).getJavascriptInterface("Interactive")).common();
		FriendListActivity common = next(FriendListActivity.class);
		assertEquals("共同好友", ((TextView) common.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void visitorsListWhoOpenedMyCard() throws Exception {
		String[] a = user("13900000063", "陈一");
		String[] b = user("13900000064", "林二");
		// B fetching A's card details records B as a visitor of A's card.
		api("CardDetails", b[0], new JSONObject().put("action", 1).put("id", Long.parseLong(a[2])));
		AllTabActivity tabs = logIn(a, R.id.rb_mine);
		click(tabs, R.id.mine_layout);
		VisitorActivity visitors = next(VisitorActivity.class);
		settle(1000);
		ListView list = (ListView) visitors.findViewById(R.id.listview);
		// Exactly one visitor row, and it carries B's name.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(withText(list.getAdapter().getView(0, null, list), "林二") != null);
		// Tapping the visitor opens the visitor's card page.
		list.performItemClick(null, 0, 0);
		FriendsDetailsActivity page = next(FriendsDetailsActivity.class);
		settle(1000);
		assertEquals("换名片", ((TextView) page.findViewById(R.id.btn_chat)).getText().toString()); // a registered person's card
	}

	@Test
	public void messageLeftOnMyCardOpensItsWriterAndDeletes() throws Exception {
		String[] a = user("13900000065", "陈一");
		String[] b = user("13900000066", "林二");
		// The message URL joins A's card id and B's user id. Redirects are not followed, so the
		// 303 reply proves the form was accepted.
		java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port()
				+ "/user/AppMessage/" + a[2] + "-" + b[1] + ".html").openConnection();
		post.setDoOutput(true);
		post.setInstanceFollowRedirects(false);
		post.getOutputStream().write("content=hello".getBytes());
		assertEquals(303, post.getResponseCode());
		// A logs in after the message exists, so the Mine tab's message entry finds it.
		AllTabActivity tabs = logIn(a, R.id.rb_mine);
		click(tabs, R.id.msg_layout);
		LeaveMessageListActivity messages = next(LeaveMessageListActivity.class);
		settle(1000);
		SwipeMenuListView list = (SwipeMenuListView) messages.findViewById(R.id.company_detail_lv);
		assertTrue(withText(list.getAdapter().getView(0, null, list), "hello") != null);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		FriendsDetailsActivity writer = next(FriendsDetailsActivity.class);
		// The writer's page is opened by B's card id, carried in the INTENT_BUNDLE extras.
		assertEquals(Long.parseLong(b[2]), writer.getIntent().getBundleExtra("INTENT_BUNDLE").getLong("id"));
		// Opens the row's swipe menu and taps its delete item. Afterward both the list and the
		// backend's total drop to 0.
		list.smoothOpenMenu(0);
		withText(list.getAdapter().getView(0, null, list), "删除").performClick();
		settle(1000);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, api("MessageList", a[0], new JSONObject().put("action", 1)).getJSONObject("q").getInt("total"));
	}

	@Test
	public void messageLeftOnACardPageReachesItsOwner() throws Exception {
		String[] a = user("13900000067", "陈一");
		String[] b = user("13900000068", "林二");
		befriend(a, b);
		FriendsDetailsActivity page = openFromFriends(b);
		WebView web = (WebView) page.findViewById(R.id.my_webView_detail_pages);
		String link = "http://www.cardapp.example/user/AppMessage/" + a[2] + "-" + b[1] + ".html";
		// True means the card page's client catches the message link and opens
		// LeaveMessageActivity instead of loading it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link)); // the message link
		LeaveMessageActivity leave = next(LeaveMessageActivity.class);
		WebView form = (WebView) leave.findViewById(R.id.leave_message_wv);
		((HostWebView) Shadow.extract(form)).submit(Map.of("content", "你好，我是林二"));
		settle(500);
		assertTrue(leave.isFinishing()); // the form sends the browser back to the card page, which closes it
		JSONArray left = api("MessageList", a[0], new JSONObject().put("action", 1)).getJSONObject("q").getJSONArray("messages");
		assertEquals("你好，我是林二", left.getJSONObject(0).getString("content"));
		// messageNum on A's user counts the one message just left.
		assertEquals(1, api("UserDetails", a[0], new JSONObject().put("action", 1)).getJSONObject("q").getJSONObject("user").getInt("messageNum"));
	}
}

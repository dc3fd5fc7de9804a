/*
 * Covers the Mine tab: its counters, the red dots set by WebSocket messages, my posts, and the
 * screen each row opens. mine prepares the notification sound, logs the chat manager in as the
 * user, sets the session and builds the tabs, returning the Mine fragment. post submits a message
 * through the api and reads back its id from the user's message list. Counter messages reach the
 * fragment either from the server or by calling MineFragment.handleWebSocketMessage directly.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.gartenix.shakecard.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import host.HostToast;
import host.HostWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.gartenix.zxing.activity.CaptureActivity;
import unnamed.SessionHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Mine's rows, its counters over the WebSocket, and my posts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostToast.class, HostWebView.class })
public class MinePostsTest extends AppTestBase {

	/** Logs the app in as this user and opens the Mine tab. */
	private MineFragment mine(String[] user) throws Exception {
		// the phone's notification sound, which a counter message plays
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(300, 0));
		// Any earlier chat login is ended before logging in as this user, whose id is the chat
		// user name.
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login(user[1], SessionHolder.getChatPassword(user[1]), null);
		SessionHolder.sessionId = user[0];
		AllTabActivity tabs = Robolectric.buildActivity(AllTabActivity.class).setup().get();
		((RadioButton) tabs.findViewById(R.id.rb_mine)).setChecked(true);
		settle(1500);
		// The Mine fragment is looked up by its container id on the tab activity.
		return (MineFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.tab_mine);
	}

	private long post(String[] user, String content) throws Exception {
		api("MessageSubmit", user[0], new JSONObject().put("entity", new JSONObject().put("content", content)));
		// Index 0 is taken as the new post; each test calls post once per user.
		return api("MessageList", user[0], new JSONObject().put("action", 3).put("id", Long.parseLong(user[1])))
				.getJSONObject("q").getJSONArray("messages").getJSONObject(0).getLong("id");
	}

	@Test
	public void myPostsListMyPostAndPraiseIsStored() throws Exception {
		String[] a = user("13900000071", "陈一");
		post(a, "今天见了新客户");
		MineFragment mine = mine(a);
		// With one post submitted, the Mine counter reads "1".
		assertEquals("1", ((TextView) mine.getView().findViewById(R.id.txtMood)).getText().toString());
		mine.getView().findViewById(R.id.personalInformation).performClick();
		MyDynamicsActivity posts = next(MyDynamicsActivity.class);
		settle(1000);
		assertEquals("我的动态", ((TextView) posts.findViewById(R.id.text_head_title)).getText().toString());
		ListView list = (ListView) ((PullToRefreshListView) posts.findViewById(R.id.list_view)).getRefreshableView();
		// The first row after the list's headers is the post just made.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("今天见了新客户", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		row.findViewById(R.id.ll_praise).performClick();
		settle(1000);
		JSONObject stored = api("MessageList", a[0], new JSONObject().put("action", 3)).getJSONObject("q")
				.getJSONArray("messages").getJSONObject(0);
		// After one praise click, the stored post shows one praise and isPraise 1 for its author.
		assertEquals(1, stored.getInt("statPraise"));
		assertEquals(1, stored.getInt("isPraise"));
		click(posts, R.id.head_add);
		next(PublishCircleActivity.class);
	}

	@Test
	public void counterFromTheWebSocketLightsItsDotAndNonNumericMessageIsDropped() throws Exception {
		String[] a = user("13900000072", "陈一");
		String[] b = user("13900000073", "林二");
		long id = post(a, "新品发布");
		// B acts on A's post; A's Mine tab is then expected to get a counter that lights the posts
		// dot.
		api("SwitchAction", b[0], new JSONObject().put("action", 1).put("open", 1).put("id", id));
		MineFragment mine = mine(a);
		View postsDot = mine.getView().findViewById(R.id.personalInformation).findViewById(R.id.img_red_dot);
		// The dot is set by a message arriving over the WebSocket, so this waits up to 5000 ms.
		settleUntil(() -> postsDot.getVisibility() == View.VISIBLE, 5000);
		assertEquals(View.VISIBLE, postsDot.getVisibility());
		View tabDot = mine.getActivity().findViewById(R.id.iv_mine_red);
		assertEquals(View.VISIBLE, tabDot.getVisibility());
		mine.getView().findViewById(R.id.personalInformation).performClick(); // seen: the tab's dot goes
		settle(500);
		assertEquals(View.GONE, tabDot.getVisibility());

		View messagesDot = mine.getView().findViewById(R.id.msg_layout).findViewById(R.id.img_red_dot3);
		// One non-numeric value makes the whole message ignored: even my_visitors "1" leaves the
		// people icon hidden, as the next two asserts show.
		MineFragment.handleWebSocketMessage(mine, "{\"my_visitors\":\"1\",\"leave_message\":\"x\"}");
		settle(500);
		assertEquals(View.GONE, messagesDot.getVisibility());
		assertEquals(View.GONE, mine.getView().findViewById(R.id.img_myPeople_status).getVisibility());
		// A numeric leave_message count lights the message dot.
		MineFragment.handleWebSocketMessage(mine, "{\"leave_message\":\"2\"}");
		settle(500);
		assertEquals(View.VISIBLE, messagesDot.getVisibility());
	}

	@Test
	public void eachMineRowOpensItsScreen() throws Exception {
		MineFragment mine = mine(user("13900000074", "陈一"));
		// rows and screens are parallel arrays, 9 entries each; entry i of one must open entry i
		// of the other.
		int[] rows = { R.id.layoutbusinessCardManger, R.id.layout_company_status, R.id.msg_layout, R.id.personalInformation,
				R.id.mine_layout, R.id.layoutSystemSetting, R.id.layoutConnectToEarn, R.id.mAccountsecurity, R.id.layoutDeviceInformation };
		Class<?>[] screens = { MyCardListActivity.class, CompanyCardListActivity.class, LeaveMessageListActivity.class,
				MyDynamicsActivity.class, VisitorActivity.class, SetActivity.class, RecommendCodeActivity.class,
				WithdrawalsActivity.class, CaptureActivity.class };
		for (int i = 0; i < rows.length; i++) {
			mine.getView().findViewById(rows[i]).performClick();
			// Each row is judged by the Intent it started; the failure message names the expected
			// screen.
			Intent started = waitForStarted(3000);
			assertNotNull(screens[i].getSimpleName(), started);
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}
}

/*
 * Two users become friends through the app's screens, and in a second test they set and then
 * remove each other's friend switches. user returns an array whose [0] is a session and whose [1]
 * is the numeric id that the api calls parse. Each test mixes UI steps, taken through logIn and
 * the contact fragment's list, with api calls that check what the server stored. friends reads a
 * user's friend cards with CardList action 2.
 */
package com.gartenix.shakecard.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.shakecard.R;

import host.HostToast;
import host.HostWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Two people become friends through the app, and one sets the other's switches. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostToast.class, HostWebView.class })
public class FriendsTest extends AppTestBase {

	private ListView friendsList() {
		// The list lives in the contact fragment's child tagged "0", so the contact tab must be
		// open first.
		return (ListView) ContactFragment.getInstance().getChildFragmentManager().findFragmentByTag("0").getView()
				.findViewById(R.id.listview);
	}

	private void clickRow(ListView list, int position) {
		// A freshly built row view is passed as the clicked view; the position decides which item
		// opens.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	private JSONArray friends(String[] user) throws Exception {
		return api("CardList", user[0], new JSONObject().put("action", 2)).getJSONObject("q").getJSONArray("cards");
	}

	@Test
	public void requestIsSentAnnouncedAcceptedAndBothListTheOther() throws Exception {
		String[] a = user("13900000051", "陈一");
		String[] b = user("13900000052", "林二");
		// B finds A among all users and asks to exchange cards
		logIn(b, R.id.rb_contact);
		// Row 0 of the friends list is a header holding the add-friends, new-friends and other
		// shortcuts.
		friendsList().getAdapter().getView(0, null, friendsList()).findViewById(R.id.addFriendsLayout).performClick();
		click(next(AddFriendsActivity.class), R.id.search_layout);
		SearchAllActivity all = next(SearchAllActivity.class);
		ListView users = (ListView) all.findViewById(R.id.user_list);
		type(all, R.id.et_search, "陈一");
		// Waits until the search by name returns a match, then settles a little longer before the
		// first row is clicked.
		settleUntil(() -> users.getAdapter().getCount() > 0, 5000);
		settle(500);
		clickRow(users, 0);
		FriendsDetailsActivity page = next(FriendsDetailsActivity.class);
		settle(1000);
		click(page, R.id.btn_chat);
		FriendValidateActivity validate = next(FriendValidateActivity.class);
		type(validate, R.id.validate_input, "我是林二，交换名片吧");
		// Sends the request with the typed greeting; a toast confirms that it was sent.
		click(validate, R.id.functionButton);
		settle(1000);
		assertEquals("好友验证邀请已发送", toast());

		// A, whose app has been in use, hears of it: badge and notification, and New Friends lists it
		PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "isFirst", false);
		AllTabActivity tabs = logIn(a, R.id.rb_contact);
		settle(1000);
		// B's request must show as exactly one unread item on A's tabs and one posted
		// notification.
		assertEquals(1, AllTabActivity.getUnreadCount(tabs));
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		friendsList().getAdapter().getView(0, null, friendsList()).findViewById(R.id.newFriendsLayout).performClick();
		NewFriendsActvity requests = next(NewFriendsActvity.class);
		settle(1000);
		ListView list = (ListView) requests.findViewById(R.id.listView);
		// The first row after the headers is B's request, carrying B's name and the greeting as
		// its second line.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("林二", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("我是林二，交换名片吧", ((TextView) row.findViewById(R.id.company)).getText().toString());
		row.findViewById(R.id.action).performClick(); // accept
		settle(1000);

		// Once A accepts, each user's friend list holds the other at index 0.
		assertEquals("林二", friends(a).getJSONObject(0).getString("name"));
		assertEquals("陈一", friends(b).getJSONObject(0).getString("name"));
	}

	@Test
	public void friendSettingsAreStoredAndDeletingEndsTheFriendship() throws Exception {
		String[] a = user("13900000053", "陈一");
		String[] b = user("13900000054", "林二");
		// Both users switch the friendship on with each other's id through the api, skipping the
		// request screens; A's list below then holds B.
		api("UserFriendsSwitch", b[0], new JSONObject().put("action", 1).put("open", 1).put("id", Long.parseLong(a[1])).put("content", "你好"));
		api("UserFriendsSwitch", a[0], new JSONObject().put("action", 1).put("open", 1).put("id", Long.parseLong(b[1])));
		logIn(a, R.id.rb_contact);
		ListView list = friendsList();
		assertEquals(2, list.getAdapter().getCount()); // the header rows and b
		// Position 1 is B, after the header row at 0.
		clickRow(list, 1);
		FriendsDetailsActivity page = next(FriendsDetailsActivity.class);
		settle(1000);
		click(page, R.id.btn_more);
		InfoSetActivity settings = next(InfoSetActivity.class);
		settle(1000);
		// Each click toggles one switch on B's settings screen; the UserDetails query below must
		// then report both as 1.
		click(settings, R.id.shobject_top);
		click(settings, R.id.shobject_blacklist);
		settle(1000);
		JSONObject switches = api("UserDetails", a[0], new JSONObject().put("action", 2).put("id", Long.parseLong(b[1])))
				.getJSONObject("q").getJSONObject("user");
		assertEquals(1, switches.getInt("isTop"));
		assertEquals(1, switches.getInt("isBlacklist"));

		// Deleting through the confirm dialog must empty the friend list on both sides, not only
		// A's.
		click(settings, R.id.infoset_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.textview_confirm).performClick();
		settle(1000);
		assertEquals(0, friends(a).length());
		assertEquals(0, friends(b).length());
	}
}

/*
 * Covers the contact tab's ways of finding people: searching all users, matching the phone's
 * address book, the discover list, and inviting through a share SDK. user registers someone with a
 * main card, and contactTabRow logs in, opens the contact tab and clicks a header row of the
 * friends page. rows and texts flatten every adapter row into its visible text, one line per row,
 * so the assertions can use contains or a regular expression. The address-book test registers
 * HostContacts as the contacts provider and writes contacts into it in one batch.
 */
package com.gartenix.shakecard.ui;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartenix.shakecard.R;

import host.HostContacts;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DisplayUtils;
import unnamed.SessionHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Finding people from the contact tab: search, the phone's address book, discovery, invitations. */
@RunWith(RobolectricTestRunner.class)
public class FindPeopleTest extends AppTestBase {

	/** Registers a user with a main card (name, company); returns its session. */
	private String user(String mobile, String name, String company) throws Exception {
		// Same plain password as the other tests; the server stores its encoded form.
		String s = registerUser(mobile, DisplayUtils.encodePassword("abc12345"));
		api("CardSubmit", s, new JSONObject().put("action", 1).put("type", 1).put("card", new JSONObject()
				.put("name", name).put("company", new JSONObject().put("name", company))));
		return s;
	}

	/** Logs in as this session on the contact tab and clicks a row of the friends page's header. */
	private void contactTabRow(String session, int row) throws Exception {
		// The session must be set before AllTabActivity is built.
		SessionHolder.sessionId = session;
		AllTabActivity tabs = Robolectric.buildActivity(AllTabActivity.class).setup().get();
		((RadioButton) tabs.findViewById(R.id.rb_contact)).setChecked(true);
		settle(500);
		// The friends page is the child fragment tagged "0" of ContactFragment's single instance;
		// the row id is looked up in its view.
		ContactFragment.getInstance().getChildFragmentManager().findFragmentByTag("0").getView().findViewById(row).performClick();
	}

	private String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		// getView(i, null, list) builds a fresh row for each position, so the text comes from the
		// adapter's data, not from views on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return rows.toString();
	}

	private String texts(View v) {
		if (v instanceof TextView) {
			// Only visible TextViews count, each followed by a space. A row showing "林二" and "换名片"
			// yields "林二 换名片 ", and rows then adds "\n".
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + " " : "";
		}
		StringBuilder sb = new StringBuilder();
		// The instanceof test is part of the loop condition, so a view that is neither a TextView
		// nor a ViewGroup contributes "".
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	@Test
	public void searchOfAllUsersFindsByMobileOpensTheCardAndKeepsTheHistory() throws Exception {
		user("13900000041", "林二", "蓝海贸易");
		contactTabRow(user("13900000042", "陈一", "星辰科技"), R.id.addFriendsLayout);
		click(next(AddFriendsActivity.class), R.id.search_layout);
		SearchAllActivity search = next(SearchAllActivity.class);
		ListView users = (ListView) search.findViewById(R.id.user_list);
		type(search, R.id.et_search, "13900000041"); // typing searches already
		// Typing alone starts a search, so this waits up to 5000 ms for results before the editor
		// action sends the query explicitly.
		settleUntil(() -> users.getAdapter().getCount() > 0, 5000);
		((TextView) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		settle(1000);
		// Searching by a full mobile number must match exactly one user.
		assertEquals(1, users.getAdapter().getCount());
		assertTrue(rows(users), rows(users).contains("林二"));
		// no loading dialog is left over the results
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			// A LoadingDialog2 may remain in the shown list only if it is no longer showing.
			assertTrue(!(dialog instanceof unnamed.LoadingDialog2) || !dialog.isShowing());
		}
		// Clicking the row must open that user's card page; the search screen stays in place, so
		// its views can be used afterwards.
		users.performItemClick(users.getAdapter().getView(0, null, users), 0, 0);
		next(FriendsDetailsActivity.class);

		// Clearing the query brings back the history list, which must keep the mobile searched
		// above.
		type(search, R.id.et_search, "");
		assertTrue(rows((ListView) search.findViewById(R.id.history_list)).contains("13900000041"));
	}

	@Test
	public void phoneContactsWhoAreRegisteredCanBeAskedForCards() throws Exception {
		// Inserts for the "com.android.contacts" authority go to HostContacts, so the app's
		// contact reads see the rows added below.
		Robolectric.setupContentProvider(HostContacts.class, "com.android.contacts");
		user("13900000043", "林二", "蓝海贸易");
		// One contact matches a registered user's mobile; the second matches no registered user.
		addPhoneContact("林二", "13900000043");
		addPhoneContact("王五", "13900000049");
		contactTabRow(user("13900000044", "陈一", "星辰科技"), R.id.addFriendsLayout);
		AddFriendsActivity add = next(AddFriendsActivity.class);
		// Gives the add-friends screen time to read the address book before the contact row is
		// clicked.
		settle(1500);
		click(add, R.id.contact_friends_layout);
		// matches has to cover the whole string, so the list must hold exactly one row: the
		// registered contact's name and the exchange button text. The unregistered contact is
		// absent from it.
		String rows = rows((ListView) next(FriendsCardActivity.class).findViewById(R.id.card_list));
		// the registered one can be asked for cards; the other is in the invite list
		assertTrue(rows, rows.matches("林二 .*换名片 \\n"));
	}

	private void addPhoneContact(String name, String mobile) throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		// The raw contact is inserted with empty values. The two data rows that follow take its id
		// by back-reference to operation 0.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).withValues(new android.content.ContentValues()).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile).build());
		// applyBatch runs the three inserts in order, so the back-references resolve.
		RuntimeEnvironment.getApplication().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
	}

	@Test
	public void discoverListsPeopleWhoAreNotYetFriends() throws Exception {
		user("13900000045", "林二", "蓝海贸易");
		contactTabRow(user("13900000046", "陈一", "星辰科技"), R.id.friendListLayout);
		FriendListActivity discover = next(FriendListActivity.class);
		settle(1000);
		// Built as the second user, the discover list must show the first user and must not show
		// the viewer.
		String rows = rows((ListView) discover.findViewById(android.R.id.list));
		assertTrue(rows, rows.contains("林二"));
		assertTrue(rows, !rows.contains("陈一"));
	}

	@Test
	public void invitingByWeChatGoesThroughTheShareSdkAndReportsItsAnswer() throws Exception {
		contactTabRow(user("13900000047", "陈一", "星辰科技"), R.id.newFriendsLayout);
		click(next(NewFriendsActvity.class), R.id.title_right);
		click(next(InvitationFriendsActivity.class), R.id.invite_friend_weixin_lay);
		// Waits for the share SDK's callback before the toast is read.
		settle(500);
		// the phone has no WeChat: the share SDK answers with an error
		assertEquals("微信 分享失败啦", toast());
	}
}

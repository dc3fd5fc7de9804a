/*
 * Hosts the main screen: a TabHost whose four pages are fragment containers, switched by a radio
 * group. It also shows badges, first-visit guides, a search overlay and an exit dialog. A static
 * instance and static accessors let helper listeners, callbacks and runnables read and change its
 * private fields. ConnectionListener tracks the chat connection, and a broadcast receiver
 * refreshes the badges, the Mine dot and the friends' cards. The card reload goes through
 * apiClient with tag 3, and the static handleCardList and handleError let the reply be passed
 * back. onDestroy removes the listener, receiver, handler tasks and dialogs set up in onCreate.
 */
package com.gartenix.shakecard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.shakecard.R;
import com.easemob.EMConnectionListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.ActionType;
import unnamed.AllTabActivityMessageCallback;
import unnamed.AppConstants;
import unnamed.BadgeView;
import unnamed.BaseActivity;
import unnamed.CardFlingListener;
import unnamed.ClearSearchOnClickListener;
import unnamed.ContactEventListener;
import unnamed.DbHelper;
import unnamed.DisconnectRunnable;
import unnamed.DismissDialogOnClickListener;
import unnamed.FirstRunDialogTask;
import unnamed.FriendRequestHandler;
import unnamed.HideRelativeLayoutOnClickListener;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.MainTabCheckListener;
import unnamed.MessageDialog;
import unnamed.PreferenceUtil;
import unnamed.ShakeApiController;
import unnamed.TipDialog;
import unnamed.ToastUtil3;

/** Main tabs (home, contacts, explore, mine): first-visit guides, new-friends badge, exit confirmation; back to MainActivity when the chat account is removed or logged in elsewhere. */
public class AllTabActivity extends BaseActivity {

	/**
	 * Actions for the receiver registered in onCreate. From API 33 on it is registered as not
	 * exported, so other apps cannot reach it there.
	 */
	private static final String ACTION_CONTACT_REFRESH = "com.gartenix.shakecard.contact_refresh";
	private static final String ACTION_MINE_RED = "com.gartenix.shakecard.mine.red";
	private static final String ACTION_HISTORY_REFRESH = "com.gartenix.shakecard.history_refresh";

	/**
	 * The most recently created instance. onDestroy clears it only while it still refers to the
	 * activity being destroyed, so a newer instance is never wiped.
	 */
	private static AllTabActivity instance;

	/** Guide overlay step, shared by MainTabCheckListener and the guides' click listeners. */
	public int guideStep;

	private TabHost tabHost;
	private RadioButton homeRadio;
	private RadioButton contactRadio;
	private RadioButton circleRadio;
	private RadioButton mineRadio;
	/** New friends badge on the contacts tab */
	private BadgeView badgeView;
	/** Unread chat messages badge on the home tab */
	private BadgeView homeBadgeView;
	private View mineRedDot;
	/**
	 * The saved new-friends count, reloaded by refreshUnreadCount; helpers can overwrite it
	 * through setUnreadCount.
	 */
	private int unreadCount;
	private TipDialog tipDialog;
	/** Avatar options for the Mine tab's first-visit guide */
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_head).showImageForEmptyUri(R.drawable.default_head)
			.showImageOnFail(R.drawable.default_head).cacheInMemory(true).cacheOnDisk(true).build();
	private MessageDialog popupDialog;

	private RelativeLayout searchLayout;
	private EditText searchInput;
	private ImageView clearButton;
	private LinearLayout maskView;
	/**
	 * True while the search overlay is shown; it controls fling detection in dispatchTouchEvent
	 * and what the back key does.
	 */
	private boolean searchVisible;
	private GestureDetector gestureDetector;

	/** Name and mobile in the Mine tab's guide overlay */
	private TextView nameView;
	private TextView mobileView;

	/** Friend being handled (friend actions are request 0); -1 for none */
	private long selectedFriend = -1;
	/** Whether the chat connection is online, kept by ConnectionListener */
	private volatile boolean connected;
	private ConnectionListener connectionListener;
	private BroadcastReceiver contactReceiver;
	/**
	 * Shared reply handler for requests sent from this screen, which tell apart by their tag.
	 */
	private ShakeApiController requestCallback = new AllTabActivityMessageCallback(this, this);
	private Handler handler = new Handler();

	/**
	 * Returns null before the first onCreate and after the current instance has been destroyed.
	 */
	public static AllTabActivity getInstance() {
		return instance;
	}

	/**
	 * These static accessors take the activity explicitly, so helper classes can reach its private
	 * fields without holding an outer reference.
	 */
	public static DisplayImageOptions getAvatarOptions(AllTabActivity activity) {
		return activity.avatarOptions;
	}

	public static TabHost getTabHost(AllTabActivity activity) {
		return activity.tabHost;
	}

	public static RadioButton getHomeRadio(AllTabActivity activity) {
		return activity.homeRadio;
	}

	public static RadioButton getContactRadio(AllTabActivity activity) {
		return activity.contactRadio;
	}

	public static RadioButton getCircleRadio(AllTabActivity activity) {
		return activity.circleRadio;
	}

	public static RadioButton getMineRadio(AllTabActivity activity) {
		return activity.mineRadio;
	}

	public static BadgeView getBadgeView(AllTabActivity activity) {
		return activity.badgeView;
	}

	public static int getUnreadCount(AllTabActivity activity) {
		return activity.unreadCount;
	}

	public static void setUnreadCount(AllTabActivity activity, int count) {
		activity.unreadCount = count;
	}

	public static TipDialog getTipDialog(AllTabActivity activity) {
		return activity.tipDialog;
	}

	public static void setTipDialog(AllTabActivity activity, TipDialog dialog) {
		activity.tipDialog = dialog;
	}

	public static MessageDialog getPopupDialog(AllTabActivity activity) {
		return activity.popupDialog;
	}

	public static RelativeLayout getSearchLayout(AllTabActivity activity) {
		return activity.searchLayout;
	}

	public static EditText getSearchInput(AllTabActivity activity) {
		return activity.searchInput;
	}

	public static ImageView getClearButton(AllTabActivity activity) {
		return activity.clearButton;
	}

	public static LinearLayout getMaskView(AllTabActivity activity) {
		return activity.maskView;
	}

	public static void setSearchVisible(AllTabActivity activity, boolean visible) {
		activity.searchVisible = visible;
	}

	public static TextView getNameView(AllTabActivity activity) {
		return activity.nameView;
	}

	public static TextView getMobileView(AllTabActivity activity) {
		return activity.mobileView;
	}

	public static void setSelectedFriend(AllTabActivity activity, long friendId) {
		activity.selectedFriend = friendId;
	}

	/** Whether chat is connected; DisconnectRunnable handles a disconnect only when not. */
	public static boolean isActive(AllTabActivity activity) {
		return activity.connected;
	}

	public static void refreshCards(AllTabActivity activity) {
		activity.refreshCards();
	}

	public static void handleCardList(AllTabActivity activity, String json) {
		activity.handleCardList(json);
	}

	public static void handleError(AllTabActivity activity, String json, int requestCode) {
		activity.handleError(json, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_tab);
		// Published before any view is found, so a caller of getInstance during onCreate may still
		// see null fields.
		instance = this;

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup must be called before addTab when the TabHost is found by id rather than hosted by
		// a TabActivity.
		tabHost.setup();
		// The order is the tab index (home 0, contacts 1, explore 2, mine 3) MainTabCheckListener switches by.
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator(getString(R.string.alltab_home))
				.setContent(R.id.tab_home));
		tabHost.addTab(tabHost.newTabSpec("contact").setIndicator(getString(R.string.alltab_contact))
				.setContent(R.id.tab_contact));
		tabHost.addTab(tabHost.newTabSpec("circle").setIndicator(getString(R.string.alltab_circle))
				.setContent(R.id.tab_circle));
		tabHost.addTab(tabHost.newTabSpec("mine").setIndicator(getString(R.string.alltab_mine))
				.setContent(R.id.tab_mine));
		// All four fragments are added up front. showCurrentTab then hides every container except
		// the current one, both here and on each tab change.
		setupTabPages();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				showCurrentTab();
			}
		});
		// Called once directly, because the change listener only fires on later switches.
		showCurrentTab();

		homeRadio = (RadioButton) findViewById(R.id.rb_home);
		contactRadio = (RadioButton) findViewById(R.id.rb_contact);
		circleRadio = (RadioButton) findViewById(R.id.rb_circle);
		mineRadio = (RadioButton) findViewById(R.id.rb_mine);
		RadioGroup tabGroup = (RadioGroup) findViewById(R.id.rg_main_tab);
		tabGroup.setOnCheckedChangeListener(new MainTabCheckListener(this));
		findViewById(R.id.btn_shake).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPage(AllTabActivity.this, ShakeActivity.class);
			}
		});

		// Both badges must exist before refreshUnreadCount runs, because it writes to both.
		badgeView = new BadgeView(this, findViewById(R.id.view_contact_badge));
		homeBadgeView = new BadgeView(this, findViewById(R.id.view_home_badge));
		mineRedDot = findViewById(R.id.iv_mine_red);
		refreshUnreadCount();
		refreshMineRedDot();

		nameView = (TextView) findViewById(R.id.tv_guide_name);
		mobileView = (TextView) findViewById(R.id.tv_guide_mobile);

		searchLayout = (RelativeLayout) findViewById(R.id.layout_search);
		searchInput = (EditText) findViewById(R.id.et_search);
		clearButton = (ImageView) findViewById(R.id.iv_search_clear);
		maskView = (LinearLayout) findViewById(R.id.layout_search_mask);
		maskView.setOnClickListener(new ClearSearchOnClickListener(this));
		clearButton.setOnClickListener(new ClearSearchOnClickListener(this));
		gestureDetector = new GestureDetector(this, new CardFlingListener(this));

		// Home's first-visit guide (key named like the other tabs'); MainTabCheckListener shows the others on first switch.
		if (PreferenceUtil.getBoolean(this, "isFristHome", true)) {
			// The flag is cleared before the guide is shown, so the guide appears at most once
			// even if the screen closes before it is dismissed.
			PreferenceUtil.setBoolean(this, "isFristHome", false);
			RelativeLayout homeGuide = (RelativeLayout) findViewById(R.id.layout1);
			homeGuide.setVisibility(View.VISIBLE);
			homeGuide.setOnClickListener(new HideRelativeLayoutOnClickListener(this, homeGuide));
		}

		// The exit dialog is built once and reused on every back press.
		popupDialog = new MessageDialog(this, R.style.Message_dialog);
		popupDialog.setCanceledOnTouchOutside(true);
		popupDialog.setMessageText(getString(R.string.alltab_exit));
		popupDialog.setConfirmListener(new DismissDialogOnClickListener(this));
		popupDialog.bindCancelClick();

		// Seeded from the current login state, because the listener only reports later changes.
		connected = EMChat.getInstance().isLoggedIn();
		connectionListener = new ConnectionListener(this);
		EMChatManager.getInstance().addConnectionListener(connectionListener);

		// contact_refresh (NewFriendsActvity, new friends seen), mine.red and history_refresh; see ContactRefreshReceiver.
		contactReceiver = new ContactRefreshReceiver(this);
		IntentFilter filter = new IntentFilter(ACTION_CONTACT_REFRESH);
		filter.addAction(ACTION_MINE_RED);
		filter.addAction(ACTION_HISTORY_REFRESH);
		// The flag argument exists only from API 33, so older platforms use the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(contactReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(contactReceiver, filter);
		}

		// Upgrade prompt for non-VIP users, on first entry and again after a few days.
		handler.postDelayed(new FirstRunDialogTask(this), 1000);

		// Chat friend requests and acceptances: notify and bump the contacts tab badge
		EMContactManager.getInstance().setContactListener(
				new ContactEventListener(this, new Handler(new FriendRequestHandler(this))));

	}

	private void setupTabPages() {
		// The container ids here must match the pages array in showCurrentTab.
		getSupportFragmentManager().beginTransaction().add(R.id.tab_home, new MessageFragment())
				.add(R.id.tab_contact, new ContactFragment()).add(R.id.tab_circle, new ExploreFragment())
				.add(R.id.tab_mine, new MineFragment()).commit();
	}

	private void showCurrentTab() {
		// This order must match the addTab order so that index i lines up with getCurrentTab. For
		// example, with current tab 2, tab_circle is shown and the other three are hidden.
		int[] pages = { R.id.tab_home, R.id.tab_contact, R.id.tab_circle, R.id.tab_mine };
		for (int i = 0; i < pages.length; i++) {
			findViewById(pages[i]).setVisibility(i == tabHost.getCurrentTab() ? View.VISIBLE : View.GONE);
		}
	}

	/** Contacts badge from the saved new friends count (ContactEventListener adds, NewFriendsActvity clears); home badge, MessageFragment's list and title from chat unread count. */
	public void refreshUnreadCount() {
		// Read from preferences rather than counted, so the value is only as fresh as the last
		// write.
		unreadCount = PreferenceUtil.getInt(this, "newFriendsCount");
		if (unreadCount > 0) {
			badgeView.setText(String.valueOf(unreadCount));
			badgeView.show();
		} else {
			badgeView.hide();
		}
		int chatUnread = 0;
		// Sums over a copy of the conversation values instead of walking the live map. For
		// example, conversations with 2 and 3 unread give 5.
		for (EMConversation conversation : new java.util.ArrayList<EMConversation>(EMChatManager.getInstance().getAllConversations().values())) {
			chatUnread += conversation.getUnreadMsgCount();
		}
		// The text is set even when the count is 0, but the badge is hidden in that case.
		homeBadgeView.setText(String.valueOf(chatUnread));
		if (chatUnread > 0) {
			homeBadgeView.show();
		} else {
			homeBadgeView.hide();
		}
		// Skipped while the fragment has no instance or no view yet, so its list is only refreshed
		// once it can be drawn.
		if (MessageFragment.getInstance() != null && MessageFragment.getInstance().getView() != null) {
			MessageFragment.getInstance().refreshConversations(chatUnread);
		}
	}

	/** The Mine tab's red dot shows while its counters add up to more than 0. */
	private void refreshMineRedDot() {
		mineRedDot.setVisibility(PreferenceUtil.getInt(this, AppConstants.KEY_UNREAD_TOTAL) > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Picks up count changes made while another screen was in front.
		refreshUnreadCount();
	}

	/** Reloads friends' cards (CardList action 2, request 3) into the local card table, which chat and notifications use for names. */
	private void refreshCards() {
		try {
			CardListRequest request = new CardListRequest();
			ListRequestQuery query = request.getQuery();
			query.setAction(ActionType.TWO);
			// A single page of at most 1000 cards is requested, so any friends' cards beyond that
			// are not fetched.
			query.getTable().setPage(1);
			query.getTable().setLimit(1000);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", JsonUtil.toJson(request));
			// The tag 3 is how the shared callback tells this reply apart from other requests.
			apiClient.send(params, requestCallback, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** On success, replaces the whole local card table. */
	private void handleCardList(String json) {
		try {
			CardListResponse response = JsonUtil.fromJson(json, CardListResponse.class);
			// Both checks run before the table is touched, so an error reply or a missing list
			// leaves the stored cards intact.
			if (response.getQuery().getStatus() == 0 && response.getQuery().getCards() != null) {
				DbHelper cardDb = DbHelper.getInstance(this);
				// Deletes first so that cards removed on the server also disappear locally, rather
				// than being merged with the new list.
				cardDb.deleteAll(Card.class);
				cardDb.saveAll(response.getQuery().getCards());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Shows the server's message when status is not 0. */
	private void handleError(String json, int requestCode) {
		try {
			// If the body has no q object this throws, the catch logs it, and no message is shown.
			JSONObject query = new JSONObject(json).getJSONObject("q");
			// optInt returns 0 when status is missing, so such replies are treated as success and
			// show nothing.
			if (query.optInt("status") != 0) {
				LogUtil.debug("AllTabActivity", "request " + requestCode + ": " + query.optString("desc"));
				ToastUtil3.show(this, query.optString("desc"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** While the search overlay is open, a left fling (CardFlingListener) closes it. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (searchVisible) {
			// The event still goes to super afterwards, so taps reach the views while flings are
			// being watched.
			gestureDetector.onTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}

	/** Closes the search overlay if open, else asks to exit; super is not called, so back never closes the main screen directly. */
	@Override
	public void onBackPressed() {
		if (searchVisible) {
			searchVisible = false;
			searchLayout.setVisibility(View.GONE);
			maskView.setVisibility(View.GONE);
			// The back press is consumed here, so closing the overlay never opens the exit dialog
			// in the same press.
			return;
		}
		// Prevents show from being called again on a dialog that is already visible.
		if (!popupDialog.isShowing()) {
			popupDialog.show();
		}
	}

	@Override
	public void onDestroy() {
		// Drops the pending first-run task so it cannot run after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		// This pairs with the single registerReceiver call in onCreate.
		unregisterReceiver(contactReceiver);
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
		// Dismissing a dialog that is not showing does nothing, so no check is needed here.
		popupDialog.dismiss();
		// Only the current instance clears the static reference and the shared contact listener,
		// since a newer activity may already have replaced both.
		if (instance == this) {
			instance = null;
			EMContactManager.getInstance().setContactListener(null);
		}
		super.onDestroy();
	}

	/** Chat connection listener; on disconnect DisconnectRunnable returns to MainActivity if the account was removed (-1023) or logged in elsewhere (-1014). */
	public static class ConnectionListener implements EMConnectionListener {
		/**
		 * This reference keeps the activity reachable until onDestroy removes the listener.
		 */
		private final AllTabActivity activity;

		ConnectionListener(AllTabActivity activity) {
			this.activity = activity;
		}

		public static AllTabActivity getActivity(ConnectionListener listener) {
			return listener.activity;
		}

		@Override
		public void onConnected() {
			// Called by the chat library, possibly off the UI thread, which is why connected is
			// volatile.
			activity.connected = true;
		}

		@Override
		public void onDisconnected(int error) {
			// Marked offline before posting, so DisconnectRunnable, which runs later on the UI
			// thread, sees connected as false through isActive.
			activity.connected = false;
			activity.runOnUiThread(new DisconnectRunnable(this, error));
		}
	}

	/** contact_refresh: new friends count and friends' cards; history_refresh: the conversations; mine.red: the Mine tab's dot. */
	private static class ContactRefreshReceiver extends BroadcastReceiver {
		private final AllTabActivity activity;

		ContactRefreshReceiver(AllTabActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// mine.red only updates the dot. The other two actions refresh the counts, and only
			// contact_refresh also reloads the cards.
			if (ACTION_MINE_RED.equals(intent.getAction())) {
				activity.refreshMineRedDot();
				return;
			}
			activity.refreshUnreadCount();
			if (ACTION_CONTACT_REFRESH.equals(intent.getAction())) {
				activity.refreshCards();
			}
		}
	}
}

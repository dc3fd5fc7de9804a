/*
 * Shows a pull-to-refresh, paged list of messages under a header that holds a new-item tip, up to
 * two recommended cards and an invite row. On create it displays messages cached in the local
 * database, then requests the current message page and the card list through one shared
 * responseListener, telling replies apart by request code. The static on...Response methods hand
 * each JSON reply to its parse method, which updates the lists the adapters wrap and then
 * refreshes the adapters. The page field is shared state: a refresh broadcast or a RESULT_DONE
 * activity result resets it to 1, and a page-1 reply replaces both the list and the cached table.
 * Praise toggling is split: the request reads the position it is given, while the reply is applied
 * at currentPosition.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.model.Message;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.business.packet.MessageListRequest;
import com.gartenix.business.packet.MessageListResponse;
import com.gartenix.business.packet.ShareCountSubmitRequest;
import com.gartenix.business.packet.ShareCountSubmitResponse;
import com.gartenix.business.packet.SwitchActionRequest;
import com.gartenix.business.packet.SwitchActionResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.DbHelper;
import unnamed.ActionType;
import unnamed.DefaultCallback;
import unnamed.PreferenceUtil;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.CardAdapter;
import unnamed.MessageAdapter;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ContactCircleHandlerCallback;
import unnamed.ContactCircleRefreshListener;
import unnamed.ContactCircleCallback;
import unnamed.ContactCircleShareListener;
import unnamed.ContactCircleInviteClickListener;
import unnamed.ContactCircleItemClickListener;
import unnamed.ContactCircleMessageClickListener;
import unnamed.ContactCircleMessageActionListener;
import unnamed.ShareHelper;
import unnamed.btm;
import unnamed.DialogBuilder;
import unnamed.ToastUtil3;

@SuppressLint("InflateParams")
public class ContactCircleActivity extends BaseActivity {
	public static final int CARD_REQUEST_CODE = 2;
	public static final int PUBLISH_REQUEST_CODE = 3;
	public static final int SHARE_REQUEST_CODE = 5;
	/**
	 * Tags passed to asyncApiClient.send so the shared responseListener can route each reply; note
	 * CARD_LIST_REQUEST_CODE has the same value, 2, as the public CARD_REQUEST_CODE.
	 */
	private static final int MESSAGE_REQUEST_CODE = 1;
	private static final int CARD_LIST_REQUEST_CODE = 2;
	private static final int SWITCH_ACTION_REQUEST_CODE = 4;
	private static final int DEFAULT_PAGE = 1;
	private PullToRefreshListView refreshListView;
	private MessageAdapter messageAdapter;
	private List<Message> messages;
	/**
	 * One-based page sent with every message-list request; a reply for page 1 replaces the list,
	 * and a reply for any other page is appended to it.
	 */
	private int page = DEFAULT_PAGE;
	/**
	 * Total reported by the last successful message-list reply; zero switches the screen to the
	 * empty view.
	 */
	private int total = 0;
	private LinearLayout emptyView;
	private TextView emptyTitleView;
	private TextView emptyHintView;
	private CircleRefreshReceiver refreshReceiver;
	private int newDynamicCount;
	private ShareHelper shareHelper;
	private DbHelper dbHelper;
	private View headerView;
	private CardAdapter cardAdapter;
	private List<Card> cardList;
	private NoScrollListView cardListView;
	private RelativeLayout cardLayout;
	/**
	 * Index into messages at which applyPraiseResponse flips the praise state; it is set from
	 * outside through setCurrentPosition.
	 */
	private int currentPosition;
	/**
	 * Id sent by requestShareCount, so it must be set through setShareMessageId before submitShare
	 * is called.
	 */
	private long shareMessageId;
	/**
	 * parseMessageList posts message 2 to this handler after every reply, including failed ones.
	 */
	public Handler handler = new Handler(new ContactCircleHandlerCallback(this));
	private btm.f<ListView> refreshListener = new ContactCircleRefreshListener(this);
	private DefaultCallback responseListener = new ContactCircleCallback(this, this);
	private UMShareListener shareListener = new ContactCircleShareListener(this);

	/**
	 * These static accessors and setters give the separate listener and callback classes, which
	 * are built with this activity, access to its private state.
	 */
	public static PullToRefreshListView getRefreshListView(ContactCircleActivity activity) {
		return activity.refreshListView;
	}

	public static MessageAdapter getMessageAdapter(ContactCircleActivity activity) {
		return activity.messageAdapter;
	}

	public static List<Message> getMessages(ContactCircleActivity activity) {
		return activity.messages;
	}

	public static void setPage(ContactCircleActivity activity, int page) {
		activity.page = page;
	}

	public static int getTotal(ContactCircleActivity activity) {
		return activity.total;
	}

	public static int getPage(ContactCircleActivity activity) {
		return activity.page;
	}

	public static LinearLayout getEmptyView(ContactCircleActivity activity) {
		return activity.emptyView;
	}

	public static TextView getEmptyTitleView(ContactCircleActivity activity) {
		return activity.emptyTitleView;
	}

	public static TextView getEmptyHintView(ContactCircleActivity activity) {
		return activity.emptyHintView;
	}

	public static void setNewDynamicCount(ContactCircleActivity activity, int newDynamicCount) {
		activity.newDynamicCount = newDynamicCount;
	}

	public static ShareHelper getShareHelper(ContactCircleActivity activity) {
		return activity.shareHelper;
	}

	public static View getHeaderView(ContactCircleActivity activity) {
		return activity.headerView;
	}

	public static CardAdapter getCardAdapter(ContactCircleActivity activity) {
		return activity.cardAdapter;
	}

	public static void setCurrentPosition(ContactCircleActivity activity, int currentPosition) {
		activity.currentPosition = currentPosition;
	}

	public static void setShareMessageId(ContactCircleActivity activity, long shareMessageId) {
		activity.shareMessageId = shareMessageId;
	}

	public static RelativeLayout getCardLayout(ContactCircleActivity activity) {
		return activity.cardLayout;
	}

	/**
	 * Requests whatever page is currently set; unlike the broadcast receiver, it does not reset
	 * the page to 1.
	 */
	public static void refreshMessages(ContactCircleActivity activity) {
		activity.requestMessageList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_circle);
		onRetry();
		// The header is inflated before initViews because initViews looks up its child views, and
		// initViews runs before initData because initData sets adapters on those views.
		headerView = LayoutInflater.from(this).inflate(R.layout.view_header_contact_circle, null);
		dbHelper = DbHelper.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		refreshReceiver = new CircleRefreshReceiver();
		intentFilter.addAction("com.gartenix.shakecard.circle_refresh");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(refreshReceiver, intentFilter);
		initViews();
		initData();
	}

	/**
	 * Appends every cached Message row so that something shows before the network reply arrives;
	 * this needs messages and messageAdapter to exist already, which is why initData calls it
	 * after creating them. Reflection errors from findAll are only printed.
	 */
	private void loadLocalMessages() {
		try {
			List<Message> list = dbHelper.findAll(Message.class);
			if (list != null && list.size() > 0) {
				messages.addAll(list);
				messageAdapter.update(messages);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
		DialogBuilder.release();
	}

	// Reloads the first page when a circle refresh is broadcast
	class CircleRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Resets to the first page, so the reply clears the list instead of appending to it.
			if (intent.getAction().equals("com.gartenix.shakecard.circle_refresh")) {
				page = 1;
				refreshMessages();
			}
		}

	}

	// 初始化页面相关控件
	private void initViews() {
		setTitleText("找人脉");
		((ImageButton) findViewById(R.id.ib_title_right)).setImageResource(R.drawable.btn_top_shake);
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_contact_circle);

		TextView textView = (TextView) headerView.findViewById(R.id.tv_message_tips);
		cardLayout = (RelativeLayout) headerView.findViewById(R.id.rl_card_main);
		// The stored count of new items is shown once and then written back as 0, so the tip does
		// not reappear on the next visit.
		int count = PreferenceUtil.getInt(this, AppConstants.KEY_RELATION_STATUS);
		if (count > 0) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(count + "条新动态");
			PreferenceUtil.putInt(this, AppConstants.KEY_RELATION_STATUS, 0);
		} else {
			textView.setVisibility(View.GONE);
		}
		cardListView = ((NoScrollListView) headerView.findViewById(R.id.lv_recommend_card));
		((ListView) refreshListView.getRefreshableView()).addHeaderView(headerView);
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		emptyHintView = (TextView) findViewById(R.id.tv_list_empty_hint);
		emptyTitleView = (TextView) findViewById(R.id.tv_list_empty_title);
		RelativeLayout layout = (RelativeLayout) headerView.findViewById(R.id.rl_invite_friends_main);
		layout.setOnClickListener(new ContactCircleInviteClickListener(this));
	}

	private void initData() {
		// The adapters below wrap these same list objects, so later code mutates the lists and
		// then calls update or refresh.
		messages = new ArrayList<Message>();
		cardList = new ArrayList<Card>();
		shareHelper = new ShareHelper(this, shareListener);
		cardAdapter = new CardAdapter(this, cardList, R.layout.item_card_recommend, true);
		cardListView.setAdapter(cardAdapter);
		cardListView.setOnItemClickListener(new ContactCircleItemClickListener(this));
		messageAdapter = new MessageAdapter(this, messages, R.layout.item_message);
		refreshListView.setAdapter(messageAdapter);
		refreshListView.setOnRefreshListener(refreshListener);
		messageAdapter.setItemClickListener(new ContactCircleMessageClickListener(this));
		messageAdapter.setActionListener(new ContactCircleMessageActionListener(this));
		loadLocalMessages();
		requestMessageList();
		requestCardList();
	}

	public void refreshMessages() {
		requestMessageList();
	}

	private void requestMessageList() {
		try {
			// The loading indicator is hidden in the finally block of parseMessageList, not here.
			showLoading();
			MessageListRequest requst = new MessageListRequest();
			ListRequestQuery query = requst.getQuery();
			query.getTable().setPage(page);
			query.setAction(ActionType.THREE);
			requst.setQuery(query);
			asyncApiClient.send(requst, responseListener, MESSAGE_REQUEST_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestCardList() {
		try {
			CardListRequest request = new CardListRequest();
			// Unlike the message request, this one shows no loading indicator.
			request.getQuery().setAction(ActionType.SIX);
			asyncApiClient.send(request, responseListener, CARD_LIST_REQUEST_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onCardListResponse(ContactCircleActivity activity, String result) {
		activity.parseCardList(result);
	}

	/**
	 * Builds the displayed list from two adjacent cards, starting at a random index and wrapping
	 * to the start. For example, with 5 cards and p = 2 it shows cards 2 and 3; with p = 4 it
	 * shows cards 4 and 0.
	 */
	private void parseCardList(String result) {
		cardList.clear();
		CardListResponse response;
		try {
			response = JsonUtil.fromJson(result, CardListResponse.class);
			if (response.getQuery().getStatus() == 0) {
				if (response.getQuery().getTotal() == 0) {
					cardList.clear();
					cardAdapter.refresh();
					// Hiding the whole header also hides the tip and the invite row whenever no
					// cards come back.
					headerView.setVisibility(View.GONE);
					cardLayout.setVisibility(View.GONE);
				} else {
					ArrayList<Card> random = response.getQuery().getCards();
					if (random == null || random.size() == 0) {
						headerView.setVisibility(View.GONE);
						cardLayout.setVisibility(View.GONE);
						return;
					}
					int p = new Random().nextInt(random.size());
					cardList.add(random.get(p));
					if (p + 1 < random.size()) {
						cardList.add(random.get(p + 1));
					} else if (p + 1 > random.size()) {
						cardList.add(random.get(0));
					} else if (p + 1 == random.size()) {
						cardList.add(random.get(0));
					}
					headerView.setVisibility(View.VISIBLE);
					cardLayout.setVisibility(View.VISIBLE);
					cardAdapter.refresh();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void onMessageListResponse(ContactCircleActivity activity, String result) {
		activity.parseMessageList(result);
	}

	/**
	 * A total of 0 shows the empty view and clears the list. Otherwise, a page-1 reply clears both
	 * the list and the cached Message table before appending, and any later page is appended.
	 */
	@SuppressWarnings("unchecked")
	private void parseMessageList(String result) {
		try {
			MessageListResponse response = JsonUtil.fromJson(result, MessageListResponse.class);
			int status = response.getQuery().getStatus();
			if (status == 0) {
				total = response.getQuery().getTotal();
				if (total == 0) {
					emptyView.setVisibility(View.VISIBLE);
					emptyTitleView.setVisibility(View.VISIBLE);
					emptyHintView.setVisibility(View.GONE);
					refreshListView.setEmptyView(emptyView);
					messages.clear();
					messageAdapter.update(messages);
					return;
				} else {
					ArrayList<Message> list = response.getQuery().getMessages();
					if (page == 1) {
						messages.clear();
						dbHelper.deleteAll(Message.class);
					}
					messages.addAll(list);
					refreshListView.setVisibility(View.VISIBLE);
					messageAdapter.update(messages);
				}
			} else {
				// These listed statuses are passed over silently; every other non-zero status
				// shows the description sent by the server as a toast.
				switch (status) {
				case 1107:
				case 1100:
				case 1102:
					break;
				default:
					ToastUtil3.show(this, response.getQuery().getDesc());
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block also runs after the early return for an empty result, so the
			// handler message and hideLoading happen on every path, including parse errors.
			handler.sendEmptyMessage(2);
			hideLoading();
		}
	}

	public void submitShare() {
		requestShareCount();
	}

	private void requestShareCount() {
		LogUtil.log("test", "messagId: " + shareMessageId);
		ShareCountSubmitRequest request = new ShareCountSubmitRequest();
		request.getQuery().setId(shareMessageId);
		asyncApiClient.send(request, responseListener, SHARE_REQUEST_CODE);
	}

	public static void onShareCountResponse(ContactCircleActivity activity, String result) {
		activity.parseShareCountResponse(result);
	}

	private void parseShareCountResponse(String result) {
		try {
			ShareCountSubmitResponse response = JsonUtil.fromJson(result, ShareCountSubmitResponse.class);
			response.getQuery().getStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void togglePraise(ContactCircleActivity activity, int position) {
		activity.requestPraiseSwitch(position);
	}

	/**
	 * Sends the opposite of the current state: an item with isPraise 1 sends open 2, and any other
	 * value sends open 1.
	 */
	private void requestPraiseSwitch(int position) {
		SwitchActionRequest request = new SwitchActionRequest();
		SubmitRequestQuery query = request.getQuery();
		query.setId(messages.get(position).getId());
		query.setAction(ActionType.ONE);
		query.setOpen(messages.get(position).getIsPraise() == 1 ? 2 : 1);
		asyncApiClient.send(request, responseListener, SWITCH_ACTION_REQUEST_CODE);
	}

	public static void onSwitchActionResponse(ContactCircleActivity activity, String result) {
		activity.applyPraiseResponse(result);

	}

	/**
	 * Flips the item at currentPosition, not the position the request was built from, so callers
	 * must set currentPosition to that same index before the reply arrives. For example, praised
	 * with a count of 3 becomes isPraise 2 with a count of 2; not praised with a count of 3
	 * becomes isPraise 1 with a count of 4. A count of 0 is never decremented.
	 */
	private void applyPraiseResponse(String result) {
		SwitchActionResponse response;
		try {
			response = JsonUtil.fromJson(result, SwitchActionResponse.class);
			if (response.getQuery().getStatus() == 0) {
				int statPraise = messages.get(currentPosition).getStatPraise();
				if (messages.get(currentPosition).getIsPraise() == 1) {
					messages.get(currentPosition).setIsPraise(2);
					if (statPraise > 0) {
						messages.get(currentPosition).setStatPraise(statPraise - 1);
					}
				} else {
					messages.get(currentPosition).setIsPraise(1);
					messages.get(currentPosition).setStatPraise(statPraise + 1);
				}
				messageAdapter.update(messages);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the share SDK so that its share callbacks can fire.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Any child that returns RESULT_DONE triggers a first-page reload, whatever the request
		// code.
		if (resultCode == AppConstants.RESULT_DONE) {
			page = 1;
			refreshMessages();
		}
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.ib_title_right:
			Bundle bundle = new Bundle();
			// Started with request code 4; onActivityResult ignores the code and refreshes on
			// RESULT_DONE.
			startPageForResult(this, PublishCircleActivity.class, bundle, 4);
			break;
		}
	}
}

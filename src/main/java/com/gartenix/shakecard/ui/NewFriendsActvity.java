/*
 * Lists friend cards from the server in a swipe-menu list titled for new friends. onCreate sends
 * one list request. The reply is parsed into cards, skipping the user's own current card, and the
 * adapter is refreshed. A switch request for one friend goes out through the same callback object
 * with a different request code. On success, handleSwitchResponse removes the row at
 * selectedPosition and may refuse the chat invitation from pendingFriendId, so both must be set
 * through the static setters before that reply is handled. The other static accessors expose
 * private views to classes that hold this activity.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.business.packet.UserFriendsSwitchRequest;
import com.gartenix.business.packet.UserFriendsSwitchResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ActionType;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CardListAdapter;
import unnamed.NewFriendsCallback;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.PreferenceUtil;
import unnamed.ShakeApiController;
import unnamed.SwipeMenuCreator;
import unnamed.SwipeMenuItemClickListener;

/**
 * Handles plain row clicks itself; swipe-menu clicks go to a separate listener built from this
 * activity.
 */
public class NewFriendsActvity extends BaseActivity implements AdapterView.OnItemClickListener {
	private List<Card> cards;
	private SwipeMenuListView listView;
	private CardListAdapter cardAdapter;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private TextView tipText;

	/**
	 * Used by both sends, which differ only by the request code passed with them
	 * (REQUEST_CARD_LIST or REQUEST_SWITCH_FRIEND).
	 */
	private ShakeApiController responseCallback = new NewFriendsCallback(this, this);

	private final static int REQUEST_CARD_LIST = 1;
	private final static int REQUEST_SWITCH_FRIEND = 2;
	/**
	 * Row to drop when a switch succeeds; -1 means none, and then handleSwitchResponse removes
	 * nothing.
	 */
	private int selectedPosition = -1;
	/**
	 * Friend id whose chat invitation is refused after a successful switch; set from outside
	 * through setPendingFriendId.
	 */
	private long pendingFriendId;

	/**
	 * The list request is sent before the new-friend flags are cleared. The flags reset to false
	 * and 0, and the contact refresh broadcast goes out, on every open without waiting for the
	 * reply, so other listeners see no new friends as soon as this page appears.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_listview);
		onRetry();
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		emptyText = (TextView) findViewById(R.id.empty_text);
		tipText = (TextView) findViewById(R.id.menu_tip);
		setTitleText("新的朋友");
		listView = (SwipeMenuListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		SwipeMenuCreator creator = new SwipeMenuCreator(this);
		listView.setOnMenuItemClickListener(new SwipeMenuItemClickListener(this));
		listView.setMenuCreator(creator);
		cards = new ArrayList<Card>();
		cardAdapter = new CardListAdapter(this, cards, 3);
		listView.setAdapter(cardAdapter);
		listView.setOnItemClickListener(this);
		// A null key selects the unfiltered action THREE.
		requestCardList(null);
		PreferenceUtil.put(this, "hasNewFriends", false);
		PreferenceUtil.put(this, "newFriendsCount", 0);
		Intent intent = new Intent("com.gartenix.shakecard.contact_refresh");
		sendBroadcast(intent);
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.title_right:
			// Uses request code 1, the same code as the detail page, so a RESULT_DONE from either
			// closes this page in onActivityResult.
			startPageForResult(NewFriendsActvity.this, InvitationFriendsActivity.class, new Bundle(), 1);
			break;
		default:
			break;
		}
	}

	/***
	 * 获取当前所有的名片信息
	 */
	private void requestCardList(String searchKey) {
		// Asks for page 1 with a limit of 1000, so at most 1000 cards arrive. A non-empty key
		// switches the action to FOUR and attaches a Where carrying the key; null or "" keeps
		// THREE with no filter. The request is serialized to JSON and sent as the single "json"
		// parameter. Any exception is printed and nothing is sent.
		try {
			CardListRequest request = new CardListRequest();
			ListRequestQuery query = request.getQuery();
			query.getTable().setPage(1);
			query.getTable().setLimit(1000);
			if (!TextUtils.isEmpty(searchKey)) {
				query.setAction(ActionType.FOUR);
				Where where = new Where();
				where.setSearchKey(searchKey);
				query.getTable().setWhere(where);
			} else {
				query.setAction(ActionType.THREE);
			}

			String json = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("json", json);
			apiClient.send(params, responseCallback, REQUEST_CARD_LIST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void parseCardList(NewFriendsActvity activity, String body) {
		activity.parseCardList(body);
	}

	/**
	 * Only status 0 changes anything. Old contents are replaced, not appended to, and a card whose
	 * id equals AppConstants.currentCard's id is skipped: ids 5, 7, 9 with current card 7 leave 5
	 * and 9. A total of 0 also shows the empty text, hides the menu tip and sets the empty layout
	 * as the list's empty view.
	 */
	private void parseCardList(String body) {
		try {
			CardListResponse cardResponse = new CardListResponse();
			CardListResponse response = cardResponse.valueFromDictionary(body, cardResponse);
			if (response.getQuery().getStatus() == 0) {
				if (response.getQuery().getTotal() == 0) {
					emptyText.setVisibility(View.VISIBLE);
					tipText.setVisibility(View.GONE);
					listView.setEmptyView(emptyLayout);
				}
				cards.clear();
				ArrayList<Card> list = response.getQuery().getCards();
				if (list != null) {
					for (int index = 0; index < list.size(); index++) {
						if (AppConstants.currentCard == null) {
							cards.add(list.get(index));
						} else {
							if (list.get(index).getId() != AppConstants.currentCard.getId()) {
								cards.add(list.get(index));
							}
						}
					}
					cardAdapter.setCards(cards);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void switchFriend(NewFriendsActvity activity, long friendId) {
		activity.switchFriend(friendId);
	}

	/**
	 * Sends action FIVE with the friend id under REQUEST_SWITCH_FRIEND. Any exception is printed
	 * and nothing is sent.
	 */
	private void switchFriend(long friendId) {
		try {
			UserFriendsSwitchRequest request = new UserFriendsSwitchRequest();
			SubmitRequestQuery query = request.getQuery();
			query.setAction(ActionType.FIVE);
			query.setId(friendId);
			String json = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("json", json);
			apiClient.send(params, responseCallback, REQUEST_SWITCH_FRIEND);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleSwitchResponse(NewFriendsActvity activity, String response) {
		activity.handleSwitchResponse(response);
	}

	/**
	 * On status 0, removes the card at selectedPosition and rebinds the adapter. It then logs the
	 * removed card's user attention. When that value is exactly 2, it refuses the chat invitation
	 * from pendingFriendId, turned into a string. A non-zero status or a parse exception leaves
	 * the list as it was.
	 */
	private void handleSwitchResponse(String body) {
		try {
			UserFriendsSwitchResponse response = new UserFriendsSwitchResponse();
			response = response.valueFromDictionary(body, response);
			if (response.getQuery().getStatus() == 0) {
				if (selectedPosition >= 0) {
					Card removedCard = cards.remove(selectedPosition);
					cardAdapter.setCards(cards);
					LogUtil.d("test", "getAttention: " + (removedCard.getUser() != null ? String.valueOf(removedCard.getUser().getAttention()) : "null"));
					if (removedCard.getUser() != null && removedCard.getUser().getAttention() == 2) {
						LogUtil.d("test", "refuseInvitationID: " + pendingFriendId);
						EMChatManager.getInstance().refuseInvitation(pendingFriendId + "");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child page that finishes with RESULT_DONE is passed up to this page's caller, and this
		// page closes too.
		if (resultCode == AppConstants.RESULT_DONE) {
			setResult(resultCode);
			onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows with no user, or with a negative attention value, open nothing; other rows open the
		// detail page with the user id and the card id.
		if (cards.get(position).getUser() != null && cards.get(position).getUser().getAttention() >= 0) {
			Bundle bundle = new Bundle();
			bundle.putLong("userId", cards.get(position).getUser().getId());
			bundle.putLong("id", cards.get(position).getId());
			startPageForResult(getApplicationContext(), FriendsDetailsActivity.class, bundle, 1);
		}
	}

	@Override
	public void onBackPressed() {
		// Hides the soft keyboard before the default back handling closes the page.
		ImageUtils.hideKeyboard(NewFriendsActvity.this);
		super.onBackPressed();
	}

	/**
	 * These static accessors and setters give other classes that hold this activity access to its
	 * private views and state.
	 */
	public static SwipeMenuListView getListView(NewFriendsActvity activity) {
		return activity.listView;
	}

	public static CardListAdapter getCardAdapter(NewFriendsActvity activity) {
		return activity.cardAdapter;
	}

	public static LinearLayout getEmptyLayout(NewFriendsActvity activity) {
		return activity.emptyLayout;
	}

	public static TextView getTipText(NewFriendsActvity activity) {
		return activity.tipText;
	}

	public static TextView getEmptyText(NewFriendsActvity activity) {
		return activity.emptyText;
	}

	public static void setSelectedPosition(NewFriendsActvity activity, int position) {
		activity.selectedPosition = position;
	}

	public static void setPendingFriendId(NewFriendsActvity activity, long pendingFriendId) {
		activity.pendingFriendId = pendingFriendId;
	}

	public static long getPendingFriendId(NewFriendsActvity activity) {
		return activity.pendingFriendId;
	}
}

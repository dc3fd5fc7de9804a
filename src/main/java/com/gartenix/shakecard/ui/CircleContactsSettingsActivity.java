/*
 * Lists the cards in one of three user lists chosen by the type in the intent bundle and removes
 * entries from them. initViews maps the type to a title and an action code, sets up the confirm
 * dialog and requests the list; the list reply and removal replies come back through the same
 * responseCallback. External listeners record the row with setDeletePosition and confirm through
 * the dialog, then deleteContact sends the removal. On success handleSwitchResponse lowers a
 * counter on AppConstants.currentUser, removes the recorded row and refreshes the adapter.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.easemob.chat.EMContactManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CardAdapter;
import unnamed.CircleContactsDeleteCallback;
import unnamed.CircleContactsDeleteListener;
import unnamed.CircleContactsItemClickListener;
import unnamed.CircleContactsSettingsCallback;
import unnamed.DefaultCallback;
import unnamed.JsonUtil;
import unnamed.MessageDialog;
import unnamed.ToastUtil3;

/*
 * Settings of user's friend circle
 */
public class CircleContactsSettingsActivity extends BaseActivity {

	/**
	 * Bundle key for the list type; the value read is also sent as the where type of the list
	 * query.
	 */
	public static final String TYPE_KEY = "type";
	public static final int TYPE_HIDE_THEIR_CIRCLE = 4;	//不看TA的圈子
	public static final int TYPE_BLOCK_VIEW_MY_CIRCLE = 5;	//不让看我的人脉圈
	public static final int TYPE_SHIELD_CLOSED = 6;
	public static final int TYPE_BLACKLIST = 6;	//黑名单
	
	private MessageDialog confirmDialog;
	private ListView contactsList;
	private TextView titleView;
	private ImageButton menuButton;
	private LinearLayout emptyLayout;
	private TextView emptyHintView;
	private TextView emptyActionView;
	
	/**
	 * Compared with 5, 4 and 6 in initViews and sent as the where type of the list request.
	 */
	private int contactType; //current type of contacts' page
	private List<Card> cards = new ArrayList<Card>();
	private CardAdapter contactsAdapter;
	/**
	 * Row to remove, set from outside with setDeletePosition before a removal is sent;
	 * handleSwitchResponse removes exactly this index.
	 */
	private int selectedPosition;
	/**
	 * Action code for the current list type, read from outside through getSwitchAction.
	 */
	private int switchAction;
	
	/**
	 * Stored by sendFriendsSwitchRequest, narrowed from long to int, and used as the chat user
	 * name when leaving the blacklist.
	 */
	private int contactUserId;

	/**
	 * Removal action codes are also passed as the send flag, while the list request uses
	 * DEFAULT_ACTION 1.
	 */
	private static final int ACTION_SHIELD = 3;
	public static final int ACTION_SHIELD_CLOSED = 6;
	public static final int ACTION_BLACKLIST = 7;
	private static final int DEFAULT_ACTION = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circlecontactsettings);
		Bundle bundle = this.getIntent().getBundleExtra("INTENT_BUNDLE");
		if(bundle != null) {
			// Without the bundle, contactType is 0. No title is then set and switchAction stays 0,
			// which matches no branch in handleSwitchResponse.
			contactType = bundle.getInt(TYPE_KEY);
		}
		initViews();
		
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.titleTextView);
		menuButton = (ImageButton) findViewById(R.id.menuButton);
		menuButton.setVisibility(View.GONE);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		emptyHintView = (TextView) findViewById(R.id.emptyHintTextView);
		emptyActionView = (TextView) findViewById(R.id.emptyActionTextView);
		// Type 5 maps to action 6, type 4 to action 3 and type 6 to action 7.
		if(contactType == 5) {
			titleView.setText("不让TA看我的人脉圈");
			switchAction = ACTION_SHIELD_CLOSED;
		} else if(contactType == 4){
			titleView.setText("不看TA的人脉圈");
			switchAction = ACTION_SHIELD;
		} else if(contactType == 6) {
			titleView.setText("黑名单");
			switchAction = ACTION_BLACKLIST;
		}
		//confirm dialog
		confirmDialog = new MessageDialog(this, R.style.dialog);
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setConfirmListener(new CircleContactsDeleteListener(this));
		confirmDialog.bindCancelClick();
		confirmDialog.setMessageText("确定移除？");
		
		contactsList = (ListView) findViewById(R.id.contactsListView);
		contactsAdapter = new CardAdapter(this, cards, R.layout.item_card_square, false);
		contactsAdapter.setMode(1);
		contactsList.setAdapter(contactsAdapter);
		requestCardList();
		
		contactsList.setOnItemClickListener(new CircleContactsItemClickListener(this));
		contactsAdapter.setDeleteListener(new CircleContactsDeleteCallback(this));
	}
	
	private void requestCardList() {
		try {
			CardListRequest request = new CardListRequest();
			ListRequestQuery query = new ListRequestQuery();
			query.setAction(ActionType.FOUR);
			// Page 1 with a limit of 1000 fetches the list in one request; no later page is
			// requested.
			query.getTable().setPage(1);
			query.getTable().setLimit(1000);
			Where where = new Where();
			where.setType(contactType); //圈子类型 
			query.getTable().setWhere(where);
			request.setQuery(query);
			asyncApiClient.send(request, responseCallback, DEFAULT_ACTION);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One callback instance serves the list request and every removal request.
	 */
	DefaultCallback responseCallback = new CircleContactsSettingsCallback(this, this);

	public static void handleListResponse(CircleContactsSettingsActivity activity, String json) {
		activity.parseCardList(json);
	}

	/**
	 * A nonzero status returns early; the finally block still hides loading then, and after any
	 * exception.
	 */
	private void parseCardList(String json) {
		try {
			CardListResponse response = JsonUtil.fromJson(json, CardListResponse.class);
			int status = response.getQuery().getStatus();
			if(status != 0) {
				return;
			}
			int total = response.getQuery().getTotal();
			// A total of zero shows the empty layout with its hint but not its action view, sets
			// it as the list's empty view and clears the rows.
			if(total == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyHintView.setVisibility(View.VISIBLE);
				emptyActionView.setVisibility(View.GONE);
				contactsList.setEmptyView(emptyLayout);
				cards.clear();
				contactsAdapter.setCards(cards);
				return;
			}
			List<Card> datas = response.getQuery().getCards();
			// With a nonzero total but a null list, the previous rows stay.
			if(datas != null) {
				cards.clear();
				cards.addAll(datas);
				contactsAdapter.setCards(cards);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			hideLoading();
		}
	}
	
	public static void deleteContact(CircleContactsSettingsActivity activity, int action, long contactUserId) {
		activity.sendFriendsSwitchRequest(action, contactUserId);
	}
	
	private void sendFriendsSwitchRequest(int action, long contactUserId) {
		try {
			UserFriendsSwitchRequest request = new UserFriendsSwitchRequest();
			SubmitRequestQuery query = request.getQuery();
			// The action integer is mapped to an ActionType by its code, such as 7 for the
			// blacklist.
			query.setAction(ActionType.fromCode(action)); 
			query.setId(contactUserId);
			// Open is set to 2 in every removal request.
			query.setOpen(2);
			this.contactUserId = (int) contactUserId;
			asyncApiClient.send(request, responseCallback, action);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleActionResponse(CircleContactsSettingsActivity activity, String json, int action) {
		activity.handleSwitchResponse(json, action);
	}

	private void handleSwitchResponse(String json, int action) {
		try {
			UserFriendsSwitchResponse response = JsonUtil.fromJson(json, UserFriendsSwitchResponse.class);
			int status = response.getQuery().getStatus();
			if (status == 0) {
				// The two shield actions broadcast a circle refresh and lower their own counter by
				// one; the blacklist action lowers its counter and removes the user from the chat
				// blacklist, without a broadcast.
				if (action == ACTION_SHIELD) {
					sendBroadcast(new Intent("com.gartenix.shakecard.circle_refresh"));
					AppConstants.currentUser.setShieldNum(AppConstants.currentUser.getShieldNum() - 1);
				} else if (action == ACTION_SHIELD_CLOSED) {
					sendBroadcast(new Intent("com.gartenix.shakecard.circle_refresh"));
					AppConstants.currentUser.setShieldClosedNum(AppConstants.currentUser.getShieldClosedNum() - 1);
				} else if (action == ACTION_BLACKLIST) {
					AppConstants.currentUser.setBlackListNum(AppConstants.currentUser.getBlackListNum() - 1);
					EMContactManager.getInstance().deleteUserFromBlackList(contactUserId + "");
				}
				// Removes by the position recorded before the request, so that index must still
				// point at the same row when the reply arrives.
				cards.remove(selectedPosition);
				contactsAdapter.refresh();
			} else {
				ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static CardAdapter getCardAdapter(CircleContactsSettingsActivity activity) {
		return activity.contactsAdapter;
	}

	public static void setDeletePosition(CircleContactsSettingsActivity activity, int position) {
		activity.selectedPosition = position;
	}
	
	public static int getDeletePosition(CircleContactsSettingsActivity activity) {
		return activity.selectedPosition;
	}

	public static int getSwitchAction(CircleContactsSettingsActivity activity) {
		return activity.switchAction;
	}
	
	public static List getCards(CircleContactsSettingsActivity activity) {
		return activity.cards;
	}
	
	/**
	 * The fail and reload accessors return the empty layout and its action text view.
	 */
	public static LinearLayout getFailView(CircleContactsSettingsActivity activity) {
		return activity.emptyLayout;
	}

	public static ListView getContentView(CircleContactsSettingsActivity activity) {
		return activity.contactsList;
	}

	
	public static TextView getEmptyHintView(CircleContactsSettingsActivity activity) {
		return activity.emptyHintView;
	}

	
	public static TextView getReloadView(CircleContactsSettingsActivity activity) {
		return activity.emptyActionView;
	}

	
	public static MessageDialog getDeleteDialog(CircleContactsSettingsActivity activity) {
		return activity.confirmDialog;
	}
	
	

}

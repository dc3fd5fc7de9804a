/*
 * Shows the contact list. Once the layout is ready, a posted refresh requests up to 1000 cards,
 * and the shared ContactCallback routes each reply by request code: code 1 goes to the list
 * handler, code 2 to the delete handler. The list handler drops the signed-in user's own card,
 * records pinned users in the static topUserIds, orders cards by first pinyin letter and hands
 * them to the adapter. A delete runs through three steps: the swipe menu stores deleteUserId,
 * deleteCardName and deletePosition, the confirmation dialog is confirmed, then requestDelete
 * runs, so those fields must be set before the dialog is confirmed. Header rows open the
 * new-friend, friend-list and add-friend pages, and a letter side bar jumps to a section.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.business.packet.UserFriendsSwitchRequest;
import com.gartenix.business.packet.UserFriendsSwitchResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.shakecard.common.MApplication;
import com.gartenix.shakecard.ui.AddFriendsActivity;
import com.gartenix.shakecard.ui.FriendListActivity;
import com.gartenix.shakecard.ui.NewFriendsActvity;
import com.gartenix.shakecard.widgets.SideBar;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.easemob.chat.EMContactManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility") public class ContactFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnTouchListener {

	/**
	 * Request code for the card list. The delete request uses the literal 2, which the callback
	 * switch also matches.
	 */
	private final static int CARD_LIST_REQUEST = 1;
	private final static int EXTRA_REQUEST = 3;

	private SideBar sideBar;
	private LinearLayout searchLayout;

	/**
	 * Created once in initViews and reused for every delete; ConfirmDeleteListener dismisses it
	 * and then reads deleteUserId.
	 */
	MessageDialog deleteDialog;
	private ContactCallback callback;

	SwipeMenuListView listView;
	CardListAdapter adapter;
	SwipeRefreshLayout refreshLayout;
	/**
	 * The list the adapter was built with. The list handler clears and refills it in place, then
	 * assigns it sortCards' result, which is the same list object.
	 */
	List<Card> cards;

	private TextView letterHint;

	/**
	 * Static, so every instance shares it and it outlives the fragment. It is rebuilt on each
	 * non-empty list reply from users whose isTop is 1.
	 */
	public static ArrayList<Long> topUserIds = new ArrayList<Long>();

	private LinearLayout emptyLayout;
	private TextView emptyText;
	private TextView retryText;

	private LinearLayout newFriendsLayout;
	private LinearLayout friendListLayout;
	private LinearLayout addFriendsLayout;
	private TextView newFriendsCountText;

	private View headerView;

	private DbHelper dbHelper;

	/**
	 * Set by DeleteMenuItemClickListener2 when the swipe delete item is tapped and read when the
	 * server confirms the delete; deletePosition indexes cards, and -1 means none chosen yet.
	 */
	String deleteCardName;
	int deletePosition = -1;
	long deleteUserId;

	private final int contactType = 2;

	private Handler handler = new Handler();

	/**
	 * Entry point for other components to reload the list. It does the same reload as a
	 * pull-to-refresh, without the spinner or hiding the keyboard.
	 */
	public void refresh() {
		this.loadCards();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.contact_list, container, false);
		callback = new ContactCallback(getActivity());
		// Inflated without a parent so it can become the list header at position 0, which the
		// item-click listener skips.
		headerView = inflater.inflate(R.layout.contact_new_friend_header, null);
		initViews(contentView);
		initData(contentView);
		this.setTitleText(contentView, "通讯录");
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DialogBuilder.clear();
	}

	private void initViews(View contentView) {
		LinearLayout mainLayout = (LinearLayout) contentView.findViewById(R.id.mainLayout);
		sideBar = (SideBar) contentView.findViewById(R.id.sidrbar);
		letterHint = (TextView) contentView.findViewById(R.id.dialog);
		listView = (SwipeMenuListView) contentView.findViewById(R.id.listview);
		// The header is added here, before initData calls setAdapter; on older Android versions,
		// adding a header after setAdapter throws.
		listView.addHeaderView(headerView);
		newFriendsCountText = (TextView) headerView.findViewById(R.id.unreadLabel);
		newFriendsLayout = (LinearLayout) headerView.findViewById(R.id.newFriendsLayout);
		friendListLayout = (LinearLayout) headerView.findViewById(R.id.friendListLayout);
		addFriendsLayout = (LinearLayout) headerView.findViewById(R.id.addFriendsLayout);

		newFriendsLayout.setOnClickListener(this);
		friendListLayout.setOnClickListener(this);
		addFriendsLayout.setOnClickListener(this);

		mainLayout.setOnClickListener(this);
		refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refreshLayout);
		refreshLayout.setColorSchemeResources(android.R.color.black, android.R.color.holo_blue_dark, android.R.color.holo_orange_dark, android.R.color.holo_red_dark);
		refreshLayout.setOnRefreshListener(this);

		sideBar.setTextView(letterHint);

		searchLayout = (LinearLayout) contentView.findViewById(R.id.headerLayout);

		emptyLayout = (LinearLayout) contentView.findViewById(R.id.emptyLayout);

		retryText = (TextView) contentView.findViewById(R.id.addCardTextView2);
		emptyText = (TextView) contentView.findViewById(R.id.addCardTextView);

		searchLayout.setOnClickListener(new SearchContactsClickListener2(this));

		// The unread badge is seeded from saved preferences and stays hidden when no new friends
		// are flagged; updateNewFriendsCount changes it later.
		if (PreferenceUtil.getBoolean(this.getActivity(), "hasNewFriends")) {
			int newFriendsCount = PreferenceUtil.getInt(this.getActivity(), "newFriendsCount");
			if (newFriendsCount > 0) {
				newFriendsCountText.setText(newFriendsCount + "");
				newFriendsCountText.setVisibility(View.GONE);
			}
		} else {
			newFriendsCountText.setVisibility(View.GONE);
		}

		DeleteMenuCreator2 creator = new DeleteMenuCreator2(this);
		listView.setOnMenuItemClickListener(new DeleteMenuItemClickListener2(this));
		listView.setMenuCreator(creator);

		// One dialog serves every delete; the menu listener sets its message text before each
		// show.
		deleteDialog = new MessageDialog(getActivity(), R.style.DialogStyle2);
		deleteDialog.setCanceledOnTouchOutside(true);
		deleteDialog.setConfirmListener(new ConfirmDeleteListener(this));
		deleteDialog.bindCancelClick();
	}

	private void initData(View contentView) {
		dbHelper = DbHelper.getInstance(getActivity());
		cards = new ArrayList<Card>();
		adapter = new CardListAdapter(getActivity(), cards, 1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CardItemClickListener3(this));
		listView.setOnTouchListener(this);
		sideBar.setOnTouchingLetterChangedListener(new LetterChangedListener(this));
		// Posting defers the first refresh until the layout is attached, so the spinner can
		// appear; the runnable starts the spinner and then calls onRefresh.
		refreshLayout.post(new RefreshRunnable2(this));

	}

	/**
	 * Reorders the list in place and returns the same list. For each slot i it scans cards j from
	 * i on and swaps whenever card i's pinyin is empty or its first letter is at or after card
	 * j's, filling missing pinyin from the name as it goes. Only first letters are compared.
	 * Example with initials C, A, B: at i=0, C against A swaps to A, C, B; at i=1, C against B
	 * swaps, giving A, B, C.
	 */
	private List<Card> sortCards(List<Card> cards) {

		String pinyin1;
		String pinyin2;
		for (int i = 0; i < cards.size(); i++) {
			// j starts at i, so each card is also compared with itself, and equal initials count
			// as a swap.
			for (int j = i; j < cards.size(); j++) {
				pinyin1 = cards.get(i).getPinyin();
				pinyin2 = cards.get(j).getPinyin();
				if (TextUtils.isEmpty(pinyin1)) {
					pinyin1 = PinyinUtil.getPinyin(cards.get(i).getName());
					cards.get(i).setPinyin(pinyin1);
				}
				if (TextUtils.isEmpty(pinyin2)) {
					pinyin2 = PinyinUtil.getPinyin(cards.get(j).getName());
					cards.get(j).setPinyin(pinyin2);
				}

				// If either pinyin is still empty after the name lookup, a swap happens only when
				// card i's is the empty one, which moves empty-pinyin cards later in the list.
				if (pinyin1 == null || pinyin1.length() <= 0 || pinyin2 == null || pinyin2.length() <= 0) {
					if (pinyin1.equals("")) {
						Card temp = cards.get(i);
						cards.set(i, cards.get(j));
						cards.set(j, temp);
					}
				} else {
					if (pinyin1.charAt(0) >= pinyin2.charAt(0)) {
						Card temp = cards.get(i);
						cards.set(i, cards.get(j));
						cards.set(j, temp);
					}
				}

			}
		}
		return cards;
	}

	/**
	 * Sends the friendship switch request for uid with action ONE and open 2 under request code 2.
	 * The reply reaches handleDeleteResponse through ContactCallback, and that handler or
	 * onFailure hides the loading indicator shown here.
	 */
	void requestDelete(long uid) {
		showLoading();
		try {
			UserFriendsSwitchRequest request = new UserFriendsSwitchRequest();
			SubmitRequestQuery query = request.getQuery();
			query.setAction(ActionType.ONE);
			query.setId(uid);
			query.setOpen(2);
			asyncApiClient.send(request, callback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serves both the list and delete requests; onSuccess routes each reply on the request code
	 * passed to send.
	 */
	class ContactCallback extends DefaultCallback {

		public ContactCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(String result, int requestCode) {
			switch (requestCode) {
			case CARD_LIST_REQUEST:
				handleCardListResponse(result);
				break;
			case 2:
				handleDeleteResponse(result);
				break;
			default:
				break;
			}
		}

		@Override
		public void onFailure(RequestError error, String result, int requestCode) {
			super.onFailure(error, result, requestCode);
			hideLoading();
			// When a request fails with nothing loaded, the empty layout shows the retry text
			// instead of the empty message.
			if (adapter.getCount() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
				retryText.setVisibility(View.VISIBLE);
				listView.setEmptyView(emptyLayout);
			}
			MessageUtil.show(getActivity(), "网络出错了，请检查网络", R.id.layout_search_root);
		}

		/**
		 * Stops the pull-to-refresh spinner once the request has ended.
		 */
		@Override
		public void onFinish() {
			refreshLayout.setRefreshing(false);
		}

	}

	/**
	 * Status 0 means the server removed the friend. The chat contact is deleted, the agreed,
	 * invited and do-not-remind flags for that user are reset, the local card row is deleted, and
	 * the entry at deletePosition is dropped before the adapter is updated. Any other status shows
	 * the server's description.
	 */
	private void handleDeleteResponse(String content) {
		hideLoading();
		try {
			UserFriendsSwitchResponse response = JsonUtil.fromJson(content, UserFriendsSwitchResponse.class);
			int status = response.getQuery().getStatus();
			if (status == 0) {
				EMContactManager.getInstance().deleteContact(deleteUserId + "");

				PreferenceUtil.putBoolean(this.getActivity(), "ContactAgreed" + deleteUserId, false);
				PreferenceUtil.putBoolean(this.getActivity(), "ContactInvited" + deleteUserId, false);

				DbHelper.getInstance(this.getActivity()).delete(Card.class, "userId=?", new String[] { deleteUserId + "" });

				PreferenceUtil.putBoolean(this.getActivity(), "DoNotRemind" + deleteUserId, false);

				// Removes by the index recorded from the swipe menu, so the list must not have
				// been reloaded between the menu tap and this reply.
				cards.remove(deletePosition);
				adapter.setCards(cards);

			} else {
				ToastUtil3.show(this.getActivity(), response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			hideLoading();
		}

	}

	/**
	 * Requests page 1 with a limit of 1000 under CARD_LIST_REQUEST, so one reply carries at most
	 * 1000 cards.
	 */
	private void loadCards() {
		CardListRequest cardListRequest = new CardListRequest();
		ListRequestQuery listRequestQuery = new ListRequestQuery();
		listRequestQuery.setAction(ActionType.TWO);
		listRequestQuery.getTable().setPage(1);
		listRequestQuery.getTable().setLimit(1000);
		cardListRequest.setQuery(listRequestQuery);
		asyncApiClient.send(cardListRequest, callback, CARD_LIST_REQUEST);
	}

	private void handleCardListResponse(String content) {
		CardListResponse response;
		try {
			response = JsonUtil.fromJson(content, CardListResponse.class);
			int status = response.getQuery().getStatus();
			if (status == 0) {
				List<Card> temp;
				temp = response.getQuery().getCards();
				// The total field, not the size of the returned list, decides the empty case.
				if (response.getQuery().getTotal() == 0) {
					cards.clear();
					adapter.setCards(cards);
				} else {
					temp = response.getQuery().getCards();
					// Both the pinned ids and the card list are rebuilt from scratch on each
					// non-empty reply.
					topUserIds.clear();
					cards.clear();
					if (temp.size() > 0) {

						for (int i = 0; i < temp.size(); i++) {
							if (temp.get(i).getUser() != null) {
								// A card with a nested user takes its userId from that user; the
								// detail and share paths read this id.
								temp.get(i).setUserId(temp.get(i).getUser().getId());
							}
							temp.get(i).setAttention(3);
							// Skips the signed-in user's own card, matched by card id; when there
							// is no current card, every card is kept.
							if (AppConstants.currentCard == null || temp.get(i).getId() != AppConstants.currentCard.getId()) {
								cards.add(temp.get(i));
							}
							if (temp.get(i).getUser() != null && temp.get(i).getUser().getIsTop() == 1) {
								topUserIds.add(temp.get(i).getUserId());
							}

						}

					}
					// From here on, the displayed list is the sorted list of response cards,
					// without the signed-in user's own card.
					cards = sortCards(cards);

					adapter.setCards(cards);

					// The fragment may be detached when the reply arrives; if it is attached, the
					// broadcast asks receivers of that action to refresh history.
					if (getActivity() != null) {
						Intent crIntent = new Intent("com.gartenix.shakecard.history_refresh");
						getActivity().sendBroadcast(crIntent);
					}
				}
			} else if (status == 1107 || status == 1100 || status == 1102 || status == 1021) {
				// no message is shown for these statuses
			} else {
				ToastUtil3.show(this.getActivity(), response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks each listed contact as agreed and invited in preferences. When a stored row with the
	 * same userId has a different id, it deletes the row whose id is the listed card's. It saves
	 * only cards named 添加好友 and skips 新的朋友 and 发现好友. It falls back to the application context when
	 * the fragment is detached.
	 */
	private void saveCardsToDb() {
		Context context = null;
		if (this.getActivity() == null) {
			context = MApplication.getInstance().getApplicationContext();
		} else {
			context = this.getActivity();
		}
		if (context != null)
			for (int i = 0; i < cards.size(); i++) {
				Card card = cards.get(i);

				PreferenceUtil.putBoolean(context, "ContactAgreed" + card.getUserId(), true);
				PreferenceUtil.putBoolean(context, "ContactInvited" + card.getUserId(), true);
				try {
					Card tempCard = dbHelper.findFirst(Card.class, "userId=?", new String[] { card.getUserId() + "" });
					if (tempCard != null) {
						if (tempCard.getId() != card.getId()) {
							dbHelper.deleteById(Card.class, card.getId());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (card.getName().equals("新的朋友") || card.getName().equals("发现好友")) {

				} else if (card.getName().equals("添加好友")) {
					try {
						dbHelper.save(card);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
	}

	@Override
	public void onRefresh() {
		// Closes the keyboard, then reloads the list; the spinner was already started by the swipe
		// gesture or by RefreshRunnable2.
		ImageUtils.hideKeyboard(getActivity());
		loadCards();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A page started for a result reloads the list only when it returns RESULT_DONE; any other
		// result code leaves the list as it is.
		if (resultCode == AppConstants.RESULT_DONE) {
			this.loadCards();
		}
	}

	@Override
	public String getPageName() {
		return "ContactFragment";
	}

	/**
	 * A positive count shows the badge and reloads the list; zero or less hides the badge without
	 * a reload.
	 */
	public void updateNewFriendsCount(int count) {
		if (count > 0) {
			newFriendsCountText.setText(count + "");
			newFriendsCountText.setVisibility(View.VISIBLE);
			this.loadCards();
		} else {
			newFriendsCountText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainLayout:
			ImageUtils.hideKeyboard(getActivity());
			break;
		case R.id.newFriendsLayout:
			// Both header pages use request code 2, so a RESULT_DONE from either reloads the list
			// through onActivityResult.
			startPageForResult(NewFriendsActvity.class, new Bundle(), 2);
			break;
		case R.id.friendListLayout:
			Bundle build = new Bundle();
			build.putInt("type", 0);
			startPageForResult(FriendListActivity.class, build, 2);
			break;
		case R.id.addFriendsLayout:
			startPage(AddFriendsActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false so the list still handles the touch for scrolling and clicks, after the
	 * keyboard has been hidden.
	 */
	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageUtils.hideKeyboard(this.getActivity());
		return false;
	}
}

package com.gartenix.shakecard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.common.MApplication;
import com.gartenix.shakecard.widgets.MSwipeRefreshLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import unnamed.BadgeView;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.ContactFragment2;
import unnamed.ConversationAdapter;
import unnamed.ConversationComparator;
import unnamed.DbHelper;
import unnamed.DisplayUtils;
import unnamed.HttpResponse2;
import unnamed.JsonParser;
import unnamed.KeyValuePair;
import unnamed.Logger;
import unnamed.MessageLoadTask;
import unnamed.MessageMenuClickListener;
import unnamed.MessageMenuCreator;
import unnamed.MessageRefreshTask;
import unnamed.NetworkErrorToast;
import unnamed.QueryAction;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {
	public final static String KEY_NOTIFICATION = "notification";
	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	private SwipeMenuListView listView;
	private ConversationAdapter adapter;
	private static MessageFragment instance;
	
	private TextView titleView;
	private ImageButton messageButton;
	private BadgeView badgeView;// 消息数
	private Handler uiHandler = new Handler();
	private static final int REQUEST_CODE = 1;
	private CardCallback cardCallback;
	private DbHelper cardDao;

	/**
	 * Static accessors for helper classes that hold a MessageFragment and need its private state.
	 */
	public static MSwipeRefreshLayout getRefreshLayout(MessageFragment messageFragment) {
		return messageFragment.refreshLayout;
	}

	public static ConversationAdapter getAdapter(MessageFragment messageFragment) {
		return messageFragment.adapter;
	}

	public static List getConversations(MessageFragment messageFragment) {
		return messageFragment.conversations;
	}

	public static Handler getUiHandler(MessageFragment messageFragment) {
		return messageFragment.uiHandler;
	}

	public static MessageFragment getInstance() {
		return instance;
	}
	public static int currentUserId = 1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.include_top_refresh_list, container, false);
		titleView = (TextView) rootView.findViewById(R.id.title);
		cardCallback = new CardCallback(getActivity());
        cardDao = DbHelper.getInstance(getActivity());
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set here and cleared in onDestroy. getInstance() returns null outside that window.
		instance = this;
		refreshLayout = (MSwipeRefreshLayout) view.findViewById(R.id.refreshlayout);
		refreshLayout.setColorSchemeResources(android.R.color.black, android.R.color.holo_blue_dark, android.R.color.holo_orange_dark, android.R.color.holo_red_dark);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setViewGroup(listView);
		view.findViewById(R.id.back).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.title)).setText(getResources().getString(R.string.main_message));
		messageButton = (ImageButton) view.findViewById(R.id.right_img);
		messageButton.setImageResource(R.drawable.ic_tab_message_normal);
		badgeView = new BadgeView(getActivity(), messageButton);
		badgeView.setBadgePosition(6);
		badgeView.setBadgeMargin(10,10);
		badgeView.setTextSize(10.f);
		badgeView.setText("2");
		badgeView.show();
		// The stored notification count decides whether the badge is shown. Any count above 0 is
		// displayed.
		int count = DisplayUtils.getInt(getActivity(), KEY_NOTIFICATION, 0);
        if(count>0){
        	badgeView.show();
        	badgeView.setText(count+"");
        }else{
        	badgeView.hide();
        }
        listView = (SwipeMenuListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        MessageMenuCreator creator = new MessageMenuCreator(this);
        listView.setOnMenuItemClickListener(new MessageMenuClickListener(this));
        // set MenuCreator
        listView.setMenuCreator(creator);
		View rightBtn = view.findViewById(R.id.right_img);
		rightBtn.setOnClickListener(this);
		adapter = new ConversationAdapter(getActivity(), conversations);
		listView.setAdapter(adapter);
		refreshLayout.post(new MessageRefreshTask(this) );
		unreadReceiver = new UnreadReceiver();
		IntentFilter filter = new IntentFilter("com.gartenix.shakecard.notification_refresh");
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(unreadReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			getActivity().registerReceiver(unreadReceiver, filter);
		}
	}

	private UnreadReceiver unreadReceiver;

	/**
	 * count > 0 shows the count in the title and 0 shows the plain title. -1 leaves the title as
	 * it is, which is how onActivityResult reloads without touching it. The spinner is always
	 * stopped.
	 */
	public void refreshConversations(int count) {
		conversations.clear();
		conversations.addAll(loadConversations());
		adapter.updateConversations(conversations);
		if (count > 0) {
			titleView.setText("消息(" + count + ")");
		} else if (count != -1) {
			titleView.setText("消息");
		}
		Logger.debug("MessageFragment", "============Refresh Complete");
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		requestCardList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (unreadReceiver != null) {
			getActivity().unregisterReceiver(unreadReceiver);
		}
		instance = null;
	}

	private MSwipeRefreshLayout refreshLayout;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right_img:
			startPage(InfoActivity.class);
			break;
		}
	}

	
	public static int requestCode = 105- 22;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
		// 进入聊天页面
		Bundle bundle = new Bundle();
		// Stays 0 when the user name is not numeric, e.g. "kefu".
		long userId = 0;
		try {
			userId = Long.parseLong(conversations.get(position).getUserName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		int cardId = 0;
		Card card = null;
		String username = "";
		String headerImg = "";
		// The official account (currentUserId) and "kefu" get a fixed display name and skip the
		// card lookup.
		if (!conversations.get(position).getUserName().equals(currentUserId + "") && !conversations.get(position).getUserName().equals("kefu")) {
			// 非官方、非客服的会话
			try {
				List<Card> cards = cardDao.query(Card.class, "userId=?", new String[] { userId + "" });
				card = cards != null && cards.size() > 0 ? cards.get(0) : null;
				if (card != null) {
					// The path on the card's image object takes precedence over getImagePath().
					if (card.getImage() != null && !TextUtils.isEmpty(card.getImage().getPath())) {
						headerImg = card.getImage().getPath();
					} else if (!TextUtils.isEmpty(card.getImagePath())) {
						headerImg = card.getImagePath();
					}
					username = card.getName();
					cardId = (int) card.getId();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			username = "快摇君";
		}
		bundle.putLong("id", userId);
		bundle.putString("username", username);
		bundle.putLong("cardId", cardId);
		bundle.putString("headerImg", headerImg);
		startPageForResult(TalkActivity.class, bundle, REQUEST_CODE);
	}

	/**
	 * Builds the list shown by the adapter: pinned conversations first, then the rest, each group
	 * sorted by ConversationComparator. Returns an empty list, never null, while the chat client
	 * is not logged in.
	 */
	private List<EMConversation> loadConversations() {
		// 获取所有conversations
		boolean isLoginedChat = EMChat.getInstance().isLoggedIn();
		if(!isLoginedChat){
			return new ArrayList<EMConversation>();
		}
		Hashtable<String, EMConversation> conversationInfo = EMChatManager.getInstance().getAllConversations();
		
		// The conversation keyed by currentUserId is seeded with a welcome message if it is
		// absent. The map is fetched again afterwards so the new conversation is part of this
		// pass.
		EMConversation conversation = conversationInfo.get(currentUserId+"");
		if (conversation == null) {
			try {
				EMMessage message = createWelcomeMessage(currentUserId + "");
				message.setReceipt(currentUserId + "");
				message.setFrom(currentUserId+"");
				// 添加到数据库
				EMChatManager.getInstance().importMessage(message, true);
				conversationInfo = EMChatManager.getInstance().getAllConversations();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		List<KeyValuePair<Long, EMConversation>> topList = new ArrayList<KeyValuePair<Long, EMConversation>>();
		List<KeyValuePair<Long, EMConversation>> list = new ArrayList<KeyValuePair<Long, EMConversation>>();
		// Iteration holds the Hashtable's lock, the same lock its own methods use.
		synchronized (conversationInfo) {
			for (EMConversation conver : conversationInfo.values()) {
				// Conversations without messages are left out, since getLastMessage() supplies the
				// sort key.
				if (conver.getAllMessages().size() != 0) {
					boolean isTop = false;
					// A conversation counts as pinned when its user name equals one of the ids in
					// ContactFragment2.topUserIds, which handleCardList rebuilds on each
					// successful card-list response.
					for(int i=0; i<ContactFragment2.topUserIds.size();i++){
						long userId = ContactFragment2.topUserIds.get(i);
						if((userId+"").equals(conver.getUserName())){
							isTop = true;
							break;
						}
					}
					if (isTop) {
						topList.add(new KeyValuePair<Long, EMConversation>(conver.getLastMessage().getMsgTime(), conver));
					} else {
						list.add(new KeyValuePair<Long, EMConversation>(conver.getLastMessage().getMsgTime(), conver));
					}
				}
			}
		}
		try {
			sortConversations(list);
			sortConversations(topList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<EMConversation> conversations = new ArrayList<EMConversation>();
		for (KeyValuePair<Long, EMConversation> conver : topList) {
			conver.value.setExtField("top");
			conversations.add(conver.value);
		}
		for (KeyValuePair<Long, EMConversation> conver : list) {
			// The mark is cleared here so a conversation that is no longer pinned loses the "top"
			// field it may have kept from an earlier pass.
			conver.value.setExtField(null);
			conversations.add(conver.value);
		}
		return conversations;
	}
	
	/**
	 * Created as a received message so it appears to come from the given id. The recipient is set
	 * only when AppConfig.currentCard exists.
	 */
	private EMMessage createWelcomeMessage(String id) {
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		TextMessageBody textMessageBody = new TextMessageBody("欢迎加入快摇名片");
		message.addBody(textMessageBody);
		message.setFrom(id);
		if(AppConfig.currentCard!=null){
			message.setTo(AppConfig.currentCard.getUser().getId()+"");
		}
		message.setMsgTime(System.currentTimeMillis());
		return message;
	}

	private void sortConversations(List<KeyValuePair<Long, EMConversation>> contactList) {
		Collections.sort(contactList, new ConversationComparator(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This result code triggers a full card-list request. Any other result only reloads
		// conversations from the local chat store.
		if (resultCode == AppConfig.RESULT_DONE) {
			onRefresh();
		} else {
			refreshConversations(-1);
		}
	}

	@Override
	public String getPageName() {
		return "MessageFragment";
	}
		
	class UnreadReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Same badge rule as in onViewCreated. Other actions are ignored.
			if(intent.getAction().equals("com.gartenix.shakecard.notification_refresh")){
				int count = DisplayUtils.getInt(getActivity(), KEY_NOTIFICATION, 0);
		        if(count>0){
		        	badgeView.show();
		        	badgeView.setText(count+"");
		        }else{
		        	badgeView.hide();
		        }
			}
		}
		
	}
	
	// ==========================================================getCardList
		public void requestCardList(){
			CardListRequest request = new CardListRequest();
			ListRequestQuery query = new ListRequestQuery();
			query.setAction(QueryAction.TWO);
			query.getTable().setPage(1);
			// Everything is fetched as a single page of up to 1000 cards.
			query.getTable().setLimit(1000);
			request.setQuery(query);
			asyncApiClient.send(request, cardCallback, REQUEST_CODE);
		}
		class CardCallback extends RequestCallback {
			public CardCallback(Context analyticsContext) {
				super(analyticsContext);
			}

			@Override
			public void onSuccess(String result, int requestCodeID) {
				switch (requestCodeID) {
				case REQUEST_CODE:
					handleCardList(result);
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(HttpResponse2 error, String content, int requestCode) {
				super.onFailure(error, content, requestCode);
				// The spinner is stopped before the toast, and any exception from the toast is
				// caught, so it cannot escape the callback.
				getRefreshLayout(MessageFragment.this).setRefreshing(false);
				try {
					NetworkErrorToast.show(getActivity(), "网络出错了，请检查网络", 2131231372);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 解析名片列表，记录置顶用户，并在后台线程中保存名片
		 * 
		 * @param result
		 */
		private void handleCardList(String result) {
			try {
				CardListResponse response = JsonParser.parse(result, CardListResponse.class);
				int status = response.getQuery().getStatus();
				if (status == 0) {
					Logger.debug("MessageFragment", "============getCardList");
					final ArrayList<Card> localCards = response.getQuery().getCards();
					// topUserIds is cleared before it is rebuilt, so pins removed on the server
					// disappear.
					ContactFragment2.topUserIds.clear();
					for (int i = 0; i < localCards.size(); i++) {
						localCards.get(i).setUserId(localCards.get(i).getUser().getId());
						if (localCards.get(i).getUser().getIsTop() == 1) {
							ContactFragment2.topUserIds.add(localCards.get(i).getUserId());
						}
						localCards.get(i).setAttention(3);
					}
					// Saving runs off the UI thread through MessageLoadTask, which calls
					// saveCardsFrom.
					new Thread(new MessageLoadTask(MessageFragment.this, localCards)).start();
				} else if (status == 1107 || status == 1100 || status == 1102 || status == 1021) { // 请登录
					refreshLayout.setRefreshing(false);
					return;
				} else { // 失败
					ToastUtil.show(getActivity(), response.getQuery().getDesc());
					refreshLayout.setRefreshing(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				refreshLayout.setRefreshing(false);
				return;
			}

		}

		public static void saveCardsFrom(MessageFragment messageFragment,List localCards) {
			messageFragment.saveCards(localCards);
		}
		/**
		 * This can run on a background thread after the fragment has been detached, so it falls
		 * back to the application context and gives up if none exists.
		 */
		private void saveCards(List<Card> localCards) {
			android.content.Context applicationContext; 
			if(getActivity() == null){
				applicationContext = MApplication.getInstance().getApplicationContext();
			}else{
				applicationContext = getActivity();
			}
			if(null == applicationContext){
				return;
			}
			Logger.debug("MessageFragment", "============startSaveToDb");
			// The card table is replaced as a whole. A card whose save throws is skipped, and the
			// loop continues with the next one.
			cardDao.deleteAll(Card.class);
			for (int i = 0; i < localCards.size(); i++) {
				Card bean = localCards.get(i);
				// 暂定为已添加联系人，已邀请名片 true ; 未添加联系人，邮件邀请名片 false
				if(null != applicationContext){
					DisplayUtils.putBoolean(applicationContext, "ContactAgreed" + bean.getUserId(), true);
					DisplayUtils.putBoolean(applicationContext, "ContactInvited" + bean.getUserId(), true);
				}
				try {
					cardDao.save(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
}

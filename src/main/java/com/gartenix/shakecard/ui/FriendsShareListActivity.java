/*
 * Loads the signed-in user's friend list (action TWO) and shows it so that content passed in the
 * intent can be shared with one friend over Easemob chat. Intent extras supply the content, link,
 * image path and title. Helper listeners reach these, the dialog, the handler and the selected
 * position through the static accessors. ShareItemClickListener and ShareConfirmClickListener
 * drive the dialog flow. sendShareMessage sends a plain text message to a user id. The friend-list
 * response comes back through ShareResponseHandler, which calls handleFriendListResult.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.shakecard.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.BaseActivity;
import unnamed.CardItemAdapter;
import unnamed.DefaultCallback;
import unnamed.FriendsShareSendCallback;
import unnamed.JsonUtil;
import unnamed.ShareConfirmClickListener;
import unnamed.ShareDialog;
import unnamed.ShareHandler;
import unnamed.ShareItemClickListener;
import unnamed.ShareResponseHandler;

/**
 * 分享内容给好友的好友列表页面
 */
public class FriendsShareListActivity extends BaseActivity {

	private static final int REQUEST_FRIEND_LIST = 1;

	private ListView listView;
	private CardItemAdapter adapter;
	private List<Card> cards; // 好友列表数据集

	private String content = "";
	private String shareUrl = "";
	private String imagePath = ""; //分享的图片路径
	private String shareTitle = ""; //分享标题
	
	
	private ShareDialog shareDialog;
	/**
	 * Written by the item-click listener through setSelectedPosition and read back through
	 * getSelectedPosition.
	 */
	private int selectedPosition; //点击item的position

	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new ShareHandler(this);
	private DefaultCallback responseListener = new ShareResponseHandler(this,this);

	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_friendlist);
		
		// getStringExtra returns null for a missing extra, so the "" defaults above do not survive
		// when an extra is absent.
		this.content = getIntent().getStringExtra("content");  //需要分享的内容
		this.shareUrl = getIntent().getStringExtra("shareUrl");   //分享需要的链接
		this.imagePath = getIntent().getStringExtra("imagePath");  //分享的图片
		this.shareTitle = getIntent().getStringExtra("title");
		
		
		// The dialog is created before initViews, because initViews attaches its confirm and
		// cancel handling.
		this.shareDialog = new ShareDialog(this, R.style.dialog_loading);
		

		initViews();
		requestFriendList();

	}
	
	
	
	// 初始化界面
	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_share_friends);
		View backButton = findViewById(R.id.functionButton);
		backButton.setVisibility(View.GONE);
		setTitleText("好友列表");

		cards = new ArrayList<Card>();
		adapter = new CardItemAdapter(this, cards, R.layout.holder_card_item2);
		listView.setAdapter(adapter);

		// Clicks are handled by ShareItemClickListener, which receives this activity and so
		// reaches its state only through the static accessors.
		listView.setOnItemClickListener(new ShareItemClickListener(this));
		
		shareDialog.setConfirmClickListener(new ShareConfirmClickListener(this));
	    shareDialog.bindCancelButton();
		
	}
	
	
	
	
	

	/** 请求好友列表 */
	public void requestFriendList() {
		CardListRequest request = new CardListRequest();
		request.getQuery().setAction(ActionType.TWO);

		// The request tag is REQUEST_FRIEND_LIST (1).
		asyncApiClient.send(request, responseListener, REQUEST_FRIEND_LIST);
	}

	/** 请求后的响应处理 */
	public void handleFriendListResult(String result) {
		CardListResponse response = new CardListResponse();
		try {
			response = JsonUtil.fromJson(result,
					response.getClass());
			// A non-zero status, an unparseable result or a null card list leaves the list
			// unchanged. Errors are only printed.
			if (response.getQuery().getStatus() == 0) {
				ArrayList<Card> cards = response.getQuery().getCards();

				if (cards != null) {
					// Friends are appended without clearing, so a second call to requestFriendList
					// would list each friend twice.
					this.cards.addAll(cards);
					adapter.setCards(this.cards);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	public void sendShareMessage(String content, int toChatUsername)
	{
	        // Empty content sends nothing; null content throws here.
	        if(content.length()>0){
	        	EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		        message.setChatType(EMMessage.ChatType.Chat);
		        message.setAttribute("em_robot_message",
	            true);
	            TextMessageBody txtBody = new TextMessageBody(content);
	            // 设置消息body
	            message.addBody(txtBody);
	            //设置要发给谁,用户username或者群聊groupid
	            message.setReceipt(toChatUsername+"");
	            // The send result goes to FriendsShareSendCallback.
	            EMChatManager.getInstance().sendMessage(message,new FriendsShareSendCallback(this));
	        }
	}

	public static List getCards(FriendsShareListActivity activity) {
		return activity.cards;
	}

	public static String getContent(FriendsShareListActivity activity) {
		return activity.content;
	}

	public static String getShareUrl(FriendsShareListActivity activity) {
		return activity.shareUrl;
	}

	public static ShareDialog getShareDialog(
			FriendsShareListActivity activity) {
		return activity.shareDialog;
	}

	public static String getImagePath(FriendsShareListActivity activity) {
		return activity.imagePath;
	}

	/**
	 * Static setters and getters used by the listeners to remember which row opened the dialog.
	 */
	public static void setSelectedPosition(FriendsShareListActivity activity,
			int i) {
		activity.selectedPosition = i;
	}

	public static int getSelectedPosition(FriendsShareListActivity activity) {
		return activity.selectedPosition;
	}

	public static String getShareTitle(FriendsShareListActivity activity) {
		return activity.shareTitle;
	}
	
	
	
	public static Handler getUiHandler(FriendsShareListActivity activity) {
		return activity.uiHandler;
	}
}

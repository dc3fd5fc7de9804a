/*
 * Shows a pull-to-refresh list of cards, fetched page by page either from the card list (action
 * SIX) or from the praise users of a given user id. The "type" value in the intent bundle picks
 * which request every load uses. Pulling down reloads from page 1, and pulling up asks for the
 * next page. Responses arrive through FriendsCallback in the static dispatch methods. Page 1
 * replaces the shared cards list and later pages append to it, and the adapter reads that same
 * list. uiHandler receives message 1 after loads and message 2 when there are no more pages.
 */
package com.gartenix.shakecard.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.business.packet.PraiseUserListRequest;
import com.gartenix.business.packet.PraiseUserListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.shakecard.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionType;
import unnamed.BaseActivity;
import unnamed.CardAdapter;
import unnamed.DefaultCallback;
import unnamed.FriendsCallback;
import unnamed.FriendsHandler;
import unnamed.FriendsItemClickListener;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.PullToRefreshBase;
import unnamed.RequestTask;

/**
 * 点赞列表 和 通讯录用户列表 的上拉刷新下拉加载页面
 */
public class FriendsActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView refreshListView;  //上拉刷新下拉加载控件
	private View headerView; //listView的头布局
	private TextView emptyText, listHint;		
	private LinearLayout emptyView;
	
	private String title = ""; //页面标题
	private int currentPage = 1;  //当前页
	private int totalCount = 0;  //数据总数
	private List<Card> cards;
	private CardAdapter adapter;
	
	private int requestType = -1; 
	
	private long userId;  // 用户iD

	/**
	 * Holds only the card-list request, so that onDestroy can cancel it. The praise request is not
	 * kept.
	 */
	public RequestTask<String> currentRequest;  //请求任务对象
	
	private static final int MODE_UNSET = 0;
	private static final int MODE_NONE = 1;
	public static final int MODE_ALT = 1;
	public static final int MODE_OTHER = 2;
	/**
	 * Sets the card-list page size and the threshold for pulling up more pages.
	 */
	private int pageSize = 100;  //请求各类用户时，每页显示的数量

	private Handler mainHandler = new Handler();
	/**
	 * Receives message 1 after loads and message 2 when no further page exists.
	 */
	Handler uiHandler = new FriendsHandler(this);
	
	
    public static final int MODE_PRAISE_USERS = 0;
    
    public static final int MODE_CARD_LIST = 1;

	
	/**
	 * Static accessors that let helper classes reach this activity's private state.
	 */
	public static PullToRefreshListView getRefreshListView(FriendsActivity activity) {
		return activity.refreshListView;
	}

	public static List<Card> getCards(FriendsActivity activity) {
		return activity.cards;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_list2);
		// onRetry runs before the bundle is read and before any view is bound.
		onRetry();
		
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_friend_list2_header, null);
		// The bundle must be present; a missing bundle makes this call throw.
		title = bundle.getString("title");
		userId = bundle.getLong("id");  //用户id
		// Bundle.getInt gives 0 when "type" is missing, which equals MODE_PRAISE_USERS.
		requestType = bundle.getInt("type"); // 用来区分 点赞还是 通讯录

		LogUtil.log("friendsActivity", "id: "+userId);
		initViews();

	}

	// 初始化控件
	private void initViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_friends);
		ListView actualListView = (ListView) refreshListView.getRefreshableView();
		// The header is added before setAdapter below.
		actualListView.addHeaderView(headerView);
		
		TextView centerTitle = (TextView) findViewById(R.id.tvTitle);
		ImageButton rightButton = (ImageButton) findViewById(R.id.functionButton);
		emptyView = (LinearLayout) findViewById(R.id.card_list_empty_view);
		listHint = (TextView) findViewById(R.id.selected_card_count);
		emptyText = (TextView) findViewById(R.id.no_card_hint);

		centerTitle.setText(title);
		rightButton.setVisibility(View.GONE);
		
		cards = new ArrayList<Card>();
		// The adapter gets the same list instance, so clearing or adding to cards and then calling
		// refresh() updates the rows.
		adapter = new CardAdapter(this, cards, R.layout.holder_card_list_item8, false);
    	refreshListView.setAdapter(adapter);
    	
    	
    	// A requestType of MODE_PRAISE_USERS (0) requests the card list, and any other value
    	// requests praise users. Both refresh handlers use the same mapping.
    	if(requestType == MODE_PRAISE_USERS){
    		this.requestCardList();
    	}else{
    		this.requestPraiseUsers();
    	}
			
		refreshListView.setOnItemClickListener(new FriendsItemClickListener(this));
		refreshListView.setOnRefreshListener(this);

	}

	@Override
	public void onPullDownToRefresh(
			final PullToRefreshBase<ListView> refreshView) {
		this.currentPage = 1;

		if(requestType == MODE_PRAISE_USERS){
    		this.requestCardList();
    	}else{
    		this.requestPraiseUsers();
    	}

	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// More pages exist only while totalCount is greater than the rows already requested. With
		// totalCount 250 and pageSize 100, pages 2 and 3 load, and then 250 > 300 fails and
		// message 2 is sent. Only the card-list handler sets totalCount.
		if (this.totalCount > this.currentPage * pageSize) {
			currentPage++;

			if(requestType == MODE_PRAISE_USERS){
	    		this.requestCardList();
	    	}else{
	    		this.requestPraiseUsers();
	    	}
		} else {
			uiHandler.sendEmptyMessage(2);
		}

	}

	
	private DefaultCallback responseListener = new FriendsCallback(this, this);

	
	// 请求点赞列表
	private void requestPraiseUsers() {
		showLoading();

		try {

			PraiseUserListRequest request = new PraiseUserListRequest();
			ListRequestQuery query = request.getQuery();
			// Only the page is set here; unlike the card-list request, no limit is set. The
			// request tag is 0.
			query.getTable().setPage(currentPage);
			
			query.setId(userId);
			
			this.asyncApiClient.send(request, this.responseListener, 0);
			
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	public static void dispatchPraiseUsersResult(FriendsActivity activity, String result) {
		activity.handlePraiseUsersResult(result);
	
	}

	private void handlePraiseUsersResult(String result) {
		try {

			PraiseUserListResponse response = new PraiseUserListResponse();
			// Parsed with valueFromDictionary, unlike the card-list response, which goes through
			// JsonUtil.
			response = (PraiseUserListResponse) response.valueFromDictionary(result, response);
			if (response.getQuery().getStatus() == 0) {

				// A total of 0 switches the list to the empty view, but processing still continues
				// with whatever cards came back.
				if (response.getQuery().getTotal() == 0) {
					this.emptyText.setVisibility(View.VISIBLE);
					this.listHint.setVisibility(View.GONE);
					this.refreshListView.setEmptyView(this.emptyView);
				}
				
				ArrayList<Card> cards = response.getQuery().getCards();
				
				// This early return still runs the finally block, so loading is hidden and message
				// 1 is sent.
				if(cards == null){
					return;
				}
				if (this.currentPage == 1) {
					
					this.cards.clear();  //清空数据，重新加载数据
				}
				this.cards.addAll(cards);
				adapter.refresh();
				

			

			} else {
				LogUtil.log("friendsActivity", "响应失败: ");
			}

		} catch (Exception e) {
			e.printStackTrace();

		}finally{
			this.hideLoading();
			uiHandler.sendEmptyMessage(1);
		}
	}




	// 请求通讯录用户
	private void requestCardList() {

		showLoading();
		try {

			CardListRequest request = new CardListRequest();
			// The limit uses pageSize, so the page arithmetic in onPullUpToRefresh matches what
			// the server returns. The request tag is 1.
			request.getQuery().getTable().setLimit(pageSize);
			request.getQuery().setAction(ActionType.SIX);
			request.getQuery().getTable().setPage(currentPage);
			
			String json = JsonUtil.toJson(request);
			Log.i("json", "json: "+json);
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("json", json);
			
			currentRequest = this.asyncApiClient.send(request, this.responseListener, 1);
		
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			this.hideLoading();
			uiHandler.sendEmptyMessage(1);
		}

	}
	
	

	public static void dispatchCardListResult(FriendsActivity activity, String result) {
		activity.handleCardListResult(result);
	
	}

	private void handleCardListResult(String result) {
		
		try {
			CardListResponse response = (CardListResponse) JsonUtil.fromJson(result, CardListResponse.class);
			
			
			if(response.getQuery().getStatus() == 0){

				
				totalCount = response.getQuery().getTotal();
				
				// A total of 0 clears the list on any page, and pull-up then always sends message
				// 2.
				if(totalCount == 0){
					cards.clear();
					adapter.refresh();
					return;
				}
				
				ArrayList<Card> cards = response.getQuery().getCards();
				
				if(cards == null) {
					return;
				}
				
				// Page 1 is a fresh load (the first load or a pull-down), so old rows are dropped
				// before the new ones are added.
				if (currentPage == 1) {
					
					this.cards.clear();  //清空数据，重新加载数据
				}
				this.cards.addAll(cards);
				adapter.refresh();
				
			
			
			}
		
			
	
		}catch(Exception e){
			e.printStackTrace();
		
		}
	}
	
	
	/**
	 * This method is not the list's click listener; initViews registers FriendsItemClickListener
	 * for clicks.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The card-list request is cancelled only if it is still running when the screen is
		// destroyed.
		if(this.currentRequest != null && !this.currentRequest.isFinished()){
			this.currentRequest.cancel();
		}
	}

}

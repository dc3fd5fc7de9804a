/*
 * Lists user cards in one of four modes, chosen by the type in the launch bundle: all, same city,
 * same trade, or common friends with a given user. onCreate sets the title and, for the all mode,
 * the stat shortcut rows, then loads page 1. loadCards builds a request whose action and filter
 * depend on the mode, and parseCardResponse fills the adapter. The two listener methods a and b
 * restart from the first page or move to the next one. Tapping a stat row opens another instance
 * of this screen in the matching mode.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CardListAdapter;
import unnamed.DefaultCallback;
import unnamed.FriendListCallback;
import unnamed.FriendListRetryRunnable;
import unnamed.btm;

public class FriendListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
btm.f<ListView> {
	/**
	 * Mode values read from TYPE_KEY; 3 is unused here, and any unlisted value falls back to the
	 * bundle's title.
	 */
	public static final int TYPE_ALL = 0;	//发现好友
	public static final int TYPE_COLLEAGUE = 1; //同城
	public static final int TYPE_TRADE = 2;		//同行
	public static final int TYPE_COMMON_FRIEND = 4; //共同好友
	public static final String TYPE_KEY = "type";
	public static final String TITLE_KEY = "title";
	public static final String USER_ID_KEY = "userId";
	private static final int DEFAULT_PAGE = 1;
	private PullToRefreshListView listView;
	private LinearLayout emptyLayout;
	private LinearLayout jobStatLayout;
	private LinearLayout cityStatLayout;
	private LinearLayout colleagueStatLayout;
	private TextView emptyLabel;
	private TextView emptyHint;
	private TextView jobCountText, cityCountText;
	private CardListAdapter adapter;
	private List<Card> cards;
	/**
	 * 1-based page index; when it is DEFAULT_PAGE, parseCardResponse replaces the list instead of
	 * appending to it.
	 */
	private int page = DEFAULT_PAGE;
	private int totalCount = 0;
	private int listType = TYPE_ALL;
	private long userId = 0;
	private Handler handler = new Handler();

	public static PullToRefreshListView getListView(FriendListActivity activity) {
		return activity.listView;
	}


	public static LinearLayout getEmptyLayout(FriendListActivity activity) {
		return activity.emptyLayout;
	}
	public static TextView getEmptyLabel(FriendListActivity activity) {
		return activity.emptyLabel;
	}
	public static TextView getEmptyHint(FriendListActivity activity) {
		return activity.emptyHint;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frienslist);
		listView = (PullToRefreshListView) findViewById(R.id.listView_friends);
		jobStatLayout = (LinearLayout) findViewById(R.id.job_stat_layout);
		cityStatLayout = (LinearLayout) findViewById(R.id.city_stat_layout);
		colleagueStatLayout = (LinearLayout) findViewById(R.id.colleague_stat_layout);
		
		listView.setOnRefreshListener(this);
		cards = new ArrayList<Card>();
		// The adapter shares the cards list, which parseCardResponse fills in place.
		adapter = new CardListAdapter(this, cards,
				4);
		listView.setAdapter(adapter);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		emptyLabel = (TextView) findViewById(R.id.empty_tipTextView);
		emptyHint = (TextView) findViewById(R.id.empty_titleTextView);
		
		cityCountText = (TextView) findViewById(R.id.city_count_text);
		jobCountText = (TextView) findViewById(R.id.job_count_text);
		
		View view = findViewById(R.id.line);
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if(bundle != null){
			listType = bundle.getInt(TYPE_KEY);
			userId = bundle.getLong(USER_ID_KEY);
		}
		// Read only when a bundle exists; it is used as the title only for modes without a fixed
		// one.
		String titleStr = bundle != null ? bundle.getString(TITLE_KEY) : null;
		// In the all mode, the job count controls the colleague row and the city count controls
		// the city row. For example, with a job count of 3 and a city count of 0, the colleague
		// row shows "3位", the city row is hidden, and the divider is hidden.
		if (listType == TYPE_ALL) {
			jobStatLayout.setVisibility(View.VISIBLE);
			setTitleText("发现好友");
			if(AppConstants.currentUser != null){
				if (AppConstants.currentUser.getStatUserJob() > 0) {
					jobCountText.setText(AppConstants.currentUser
							.getStatUserJob() + "位");
					colleagueStatLayout.setVisibility(View.VISIBLE);
				}else {
					colleagueStatLayout.setVisibility(View.GONE);
					view.setVisibility(View.GONE);
				}
				if (AppConstants.currentUser.getStatUserCity() > 0) {
					cityCountText.setText(AppConstants.currentUser
							.getStatUserCity() + "位");
					cityStatLayout.setVisibility(View.VISIBLE);
				}else {
					view.setVisibility(View.GONE);
					cityStatLayout.setVisibility(View.GONE);
				}
				// The divider is hidden when at least two of the three counts are zero or less.
				if ((AppConstants.currentUser.getStatUserJob() <= 0 && AppConstants.currentUser.getStatUserCity() <= 0) ||
						(AppConstants.currentUser.getStatUserJob() <= 0 && AppConstants.currentUser.getStatUserColleague() <= 0 ) ||
						(AppConstants.currentUser.getStatUserColleague() <= 0 && AppConstants.currentUser.getStatUserCity() <= 0 )) {
					view.setVisibility(View.GONE);
				}
				// Only the else branch acts: the whole stat area is hidden when all three counts
				// are zero or less.
				if ((AppConstants.currentUser.getStatUserJob() > 0 ) || (AppConstants.currentUser.getStatUserCity() > 0 ) ||
						(AppConstants.currentUser.getStatUserColleague() > 0)) {
				}else {
					jobStatLayout.setVisibility(View.GONE);
				}
			}
		} else {
			// Other modes show no stat rows and use a fixed title, or the bundle's title for
			// unknown types.
			jobStatLayout.setVisibility(View.GONE);
			if(listType == TYPE_COLLEAGUE){
				setTitleText("同城");
			}else if(listType == TYPE_TRADE){
				setTitleText("同行");
			}else if(listType == TYPE_COMMON_FRIEND){
				setTitleText("共同好友");
			}else
			setTitleText(titleStr);
		}
		listView.setOnItemClickListener(this);
		page =DEFAULT_PAGE;
		loadCards();
	}
	@Override
	public void onClick_Event(View v) { 
		super.onClick_Event(v);
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// Opens a new instance of this screen in the same-city mode.
		case R.id.city_stat_layout:
			bundle.putString(TITLE_KEY, "同城");
			bundle.putInt(TYPE_KEY, TYPE_COLLEAGUE);
			super.startPageWithBundle(FriendListActivity.this, FriendListActivity.class, bundle);
			break;
		// Opens a new instance in the same-trade mode.
		case R.id.colleague_stat_layout:
			bundle.putString(TITLE_KEY, "同行");
			bundle.putInt(TYPE_KEY, TYPE_TRADE);
			super.startPageWithBundle(FriendListActivity.this, FriendListActivity.class, bundle);
			break;
		}
	}

	@Override
	public void a(btm<ListView> refreshView) {
		page = DEFAULT_PAGE;
		loadCards();
	}

	@Override
	public void b(btm<ListView> refreshView) {
		// Treats each page as 10 cards. With a total of 25, page 2 advances to 3 because 25 > 20,
		// while page 3 stops because 25 is not more than 30 and posts the retry runnable instead.
		if (totalCount > page * 10) {
			page++;
			loadCards();
		} else {
			handler.post(new FriendListRetryRunnable(this));
		}
	}

	private DefaultCallback requestCallback = new FriendListCallback(this, this);

	/**
	 * Common-friend mode filters by the target user's id. All mode sends no filter. Other modes
	 * filter by the mode value and the selected region id. Each mode uses its own action.
	 */
	private void loadCards() {
		try {
			CardListRequest packet = new CardListRequest();
			ListRequestQuery query = packet.getQuery();
			query.getTable().setPage(page);
			Where where = new Where();
			if (listType == TYPE_COMMON_FRIEND) {
				where.setUserId(userId);
				query.setAction(ActionType.EIGHT);
			} else if (listType == TYPE_ALL) {
				query.setAction(ActionType.SIX);
			} else {
				where.setType(listType);
				where.setId(AppConstants.selectedRegionId);
				query.setAction(ActionType.FOUR);
			}
			query.getTable().setWhere(where);
			asyncApiClient.send(packet, requestCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onCardResponse(FriendListActivity friendListActivity, String data) {
		friendListActivity.parseCardResponse(data);
	}

	private void parseCardResponse(String data) {
		try {
			CardListResponse response = new CardListResponse();
			response = (CardListResponse) response.valueFromDictionary(data, response);
			// Non-zero statuses are ignored, and the current list stays.
			if (response.getQuery().getStatus() == 0) {
				totalCount = response.getQuery().getTotal();
				// The empty view is set only when the total is 0 and the current user has no
				// positive job, city or colleague counts.
				if (totalCount == 0 && AppConstants.currentUser != null && AppConstants.currentUser.getStatUserJob() <= 0 && AppConstants.currentUser.getStatUserCity() <= 0 && AppConstants.currentUser.getStatUserColleague() <= 0) {
					emptyHint.setVisibility(View.VISIBLE);
					emptyLabel.setVisibility(View.GONE);
					listView.setEmptyView(emptyLayout);
				}
				if (page == DEFAULT_PAGE) {
					cards.clear();
				}
				ArrayList<Card> cs = response.getQuery().getCards();
				// A null card list leaves the adapter as it was, although page 1 has already been
				// cleared above.
				if (cs != null) {
					for (int i = 0; i < cs.size(); i++) {
						cards.add(cs.get(i));
					}
					adapter.setCards(cards);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// Passes RESULT_DONE back to the caller and closes, so it unwinds through stacked
		// instances of this screen.
		if (resultCode == AppConstants.RESULT_DONE) {
			setResult(resultCode);
			this.onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) { 
		Bundle bundle = new Bundle();
		// The item position is shifted down by one before indexing cards, so position 1 opens
		// cards index 0.
		bundle.putLong("userId",cards.get(index-1).getUser().getId());
		bundle.putLong("id",cards.get(index-1).getId());
		super.startPageForResult(getApplicationContext(), FriendsDetailsActivity.class, bundle, 1);
	}
}

/*
 * Searches person cards in two ways. filterCards matches locally against the cards list passed in
 * by the caller, and requestCards asks the server using a caller-chosen action code.
 * "INTENT_BUNDLE" supplies both the type given to CardFriendAdapter and that cards list. A server
 * response replaces the list's contents, so later local filtering scans the server results. The
 * search button opens SearchAllActivity in person mode with the current text. Public static
 * forwarders expose the private members to code outside the class.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ActionType;
import unnamed.BaseActivity;
import unnamed.CardFriendAdapter;
import unnamed.DefaultCallback;
import unnamed.JsonUtil;
import unnamed.SearchContactsBackListener;
import unnamed.SearchContactsEditorListener;
import unnamed.SearchContactsItemListener;
import unnamed.SearchContactsRequestListener;

/**搜索通讯录的名片
 */
@SuppressLint("DefaultLocale")
public class SearchContactsActivity extends BaseActivity implements View.OnClickListener {
	private ListView resultList;
	private List<Card> cards;
	private AutoCompleteTextView searchInput;
	private TextView backButton;
	private TextView searchButton;
	private LinearLayout emptyLayout;
	private LinearLayout noResultLayout;
	private TextView emptySubtitle;
	private TextView emptyTitle;
	private CardFriendAdapter cardAdapter;
	/**
	 * SEARCH_MODE_FOUR is the request code for every card request sent here.
	 */
	public static final int SEARCH_MODE_TWO = 2;
	public static final int SEARCH_MODE_THREE = 3;
	public static final int SEARCH_MODE_NINE = 9;
	public static final int SEARCH_MODE_FOUR = 4;
	public static final String KEY_TYPE = "type";
	private int searchType;
	private DefaultCallback requestCallback = new SearchContactsRequestListener(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_to_card);
		onRetry();
		initViews();
		setupListeners();
	}

	private void initViews() {

		resultList = (ListView) findViewById(R.id.lv_pulltorefresh);
		searchInput = (AutoCompleteTextView) findViewById(R.id.et_search);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
		noResultLayout = (LinearLayout) findViewById(R.id.ll_noresult);
		backButton = (TextView) findViewById(R.id.tv_back);
		emptySubtitle = (TextView) findViewById(R.id.tv_empty_subtitle);
		emptyTitle = (TextView) findViewById(R.id.tv_empty_title);
		searchButton = (TextView) findViewById(R.id.tv_search);
	 
		searchInput.setHint(getResources().getString(R.string.hint_keyword_card));

		searchButton.setOnClickListener(this);
	}

	private void setupListeners() {
		cards = new ArrayList<Card>();
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		// The launching intent must carry "INTENT_BUNDLE"; without it bundle is null and this line
		// throws.
		searchType = bundle.getInt(KEY_TYPE);
		
		// The adapter is built around the empty list first. cards is then reassigned below, so the
		// adapter shows nothing until filterCards or a response calls setCards.
		cardAdapter = new CardFriendAdapter(this, cards, searchType);
		cardAdapter.setChecked(true);
		
		resultList.setAdapter(cardAdapter);
		
		// If present, the "cards" extra must be an ArrayList<Card>, or the cast fails.
		cards = (ArrayList<Card>) bundle.getSerializable("cards");
		if (cards == null) {
			cards = new ArrayList<Card>();
		}
		
		searchInput.setOnEditorActionListener(new SearchContactsEditorListener(this));
		backButton.setOnClickListener(new SearchContactsBackListener(this));
		
		resultList.setOnItemClickListener(new SearchContactsItemListener(this));
	}

	public static void requestCards(SearchContactsActivity searchContactsActivity, String keyword, int searchMode) {
		searchContactsActivity.requestCards(keyword,searchMode);
	}

	@SuppressLint("DefaultLocale")
	private void filterCards(String name) {
		List<Card> newCards = new ArrayList<Card>();
		if (TextUtils.isEmpty(name)) {
			return;
		}
		for (Card card : cards) {
			String userName = card.getName();
			boolean isNameMatch;
			if (card.getPinyin() != null) {// 根据汉字过滤
				// The name test is case-sensitive. The pinyin test upper-cases both sides in the
				// default locale, so "zh" matches pinyin "ZHANGSAN". A card with pinyin must also
				// have a non-null name.
				isNameMatch = userName.indexOf(name) != -1 || card.getPinyin().toUpperCase(Locale.getDefault()).startsWith(name.toUpperCase(Locale.getDefault()));
				if (isNameMatch) {
					newCards.add(card);
					continue;
				}
			}
			if (card.getUser() != null && card.getUser().getMobile() != null) {
				if (card.getUser().getMobile().startsWith(name)) {// 根据电话号码查询
					newCards.add(card);
					continue;
				}
			}
			if (card.getCompany() != null && !TextUtils.isEmpty(card.getCompany().getName()) && card.getCompany().getName().contains(name)) {
				newCards.add(card);
				continue;
			}
			if (!TextUtils.isEmpty(card.getJob()) && card.getJob().toLowerCase().contains(name.toLowerCase())) {
				newCards.add(card);
			}
		}
		// An empty result shows noResultLayout as the list's empty view.
		if (newCards.size() <= 0) {
			noResultLayout.setVisibility(View.VISIBLE);
			resultList.setEmptyView(noResultLayout);
		}
		cardAdapter.setCards(newCards);
	}

	public static void filterCardsStatic(SearchContactsActivity searchContactsActivity, String name) {
		searchContactsActivity.filterCards(name);		
	}
	
	/**
	 * searchMode is turned into an action through ActionType.fromValue. The request uses page 1
	 * with a limit of 1000, and loading is shown before sending.
	 */
	private void requestCards(String searchKey,int searchMode) {
		showLoading();
		try {
			CardListRequest cardListRequest = new CardListRequest();
			ListRequestQuery query = new ListRequestQuery();
			query.setAction(ActionType.fromValue(searchMode));
			query.getTable().setPage(1);
			query.getTable().setLimit(1000);
			Where where = new Where();
			where.setSearchKey(searchKey);
			query.getTable().setWhere(where);
			cardListRequest.setQuery(query);
			asyncApiClient.send(cardListRequest, requestCallback, SEARCH_MODE_FOUR);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static void handleCardResponse(SearchContactsActivity searchContactsActivity, String jsonStr) {
		searchContactsActivity.parseCardResponse(jsonStr);		
	}
	
	private void parseCardResponse(String jsonStr) {
		try {
			CardListResponse cardListResponse = JsonUtil.fromJson(jsonStr, CardListResponse.class);
			// A non-zero status returns silently, and the finally block still hides loading.
			if (cardListResponse.getQuery().getStatus() != 0) {
				return;
			}
			if (cardListResponse.getQuery().getTotal() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyTitle.setVisibility(View.VISIBLE);
				emptySubtitle.setVisibility(View.GONE);
				resultList.setEmptyView(emptyLayout);
				// Clearing cards here empties the list that filterCards scans, not only the
				// display.
				cards.clear();
				cardAdapter.setCards(cards);
				return;
			}
			
			ArrayList<Card> list = cardListResponse.getQuery().getCards();
			if (list == null) {
				return;
			}
			cards.clear();			
			cards.addAll(list);
			cardAdapter.setCards(cards);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			hideLoading();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0,R.anim.activity_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			// 去全搜索页面
			Bundle bundle = new Bundle();
			// Uses the same "serachkey" spelling that SearchAllActivity reads.
			bundle.putString("serachkey", searchInput.getText().toString().trim());
			// 0:搜索公司 1：搜索个人
			bundle.putInt(SearchAllActivity.TYPE_KEY, SearchAllActivity.TYPE_USER);
			this.startPageWithBundle(this, SearchAllActivity.class, bundle);
			break;
		}
	}

	public static List getCards(SearchContactsActivity searchContactsActivity) {
		return searchContactsActivity.cards;
	}

	public static AutoCompleteTextView getSearchInput(SearchContactsActivity searchContactsActivity) {
		return searchContactsActivity.searchInput;
	}

	public static CardFriendAdapter getCardAdapter(SearchContactsActivity searchContactsActivity) {
		return searchContactsActivity.cardAdapter;
	}

	public static int getSearchType(SearchContactsActivity searchContactsActivity) {
		return searchContactsActivity.searchType;
	}
}

/*
 * Searches companies or person cards by keyword, using two tabs to switch between them and showing
 * past keywords as suggestions while the box is blank. searchType comes from the launching bundle
 * and changes on tab clicks. It decides which request is sent, which result list is shown and
 * which SharedPreferences file holds the history. Each text change with a non-blank keyword sends
 * a new request through asyncApiClient, and pendingRequest is used to cancel the previous
 * unfinished one. The parse methods refill the cards or companies list in place and push it to the
 * matching adapter. Public static forwarders expose private parsers and fields to code outside the
 * class.
 */
package com.gartenix.shakecard.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.model.Company;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.business.packet.CompanyListRequest;
import com.gartenix.business.packet.CompanyListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActionType;
import unnamed.BaseActivity;
import unnamed.CardAdapter;
import unnamed.CompanyAdapter3;
import unnamed.DefaultCallback;
import unnamed.DensityUtil;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.RequestTask;
import unnamed.SearchAllCardItemListener;
import unnamed.SearchAllClearHistoryListener;
import unnamed.SearchAllCompanyItemListener;
import unnamed.SearchAllEditorListener;
import unnamed.SearchAllHistoryItemListener;
import unnamed.SearchAllRequestListener;
import unnamed.ToastUtil3;

public class SearchAllActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
	/**
	 * Key of the comma-joined history string, looked up in whichever preference file matches
	 * searchType.
	 */
	private String historyKey = "history";
	/**
	 * Same list object that companyAdapter was built with, so parseCompanyResponse clears and
	 * refills it rather than replacing it.
	 */
	private List<Company> companies = new ArrayList<Company>();
	private List<Card> cards = new ArrayList<Card>();
	protected final static int TYPE_DEFAULT = 0;
	/**名片搜索请求*/
	private final static int REQUEST_CARDS = 1;
	/**公司搜索请求*/
	private final static int REQUEST_COMPANIES = 2;
	private View historyHeader;//历史记录头部
	private ListView historyList;
	private ListView companyList;
	private ListView userList;
	private AutoCompleteTextView searchInput;
	private TextView cancelView;
	private View clearFooter;
	/**
	 * Written only by a successful parseCompanyResponse, as the total the server reported.
	 */
	private int companyTotal = 0;
	private CompanyAdapter3 companyAdapter;
	private CardAdapter cardAdapter;
	public static final String TYPE_KEY = "type";
	/**搜索公司*/
	public static final int TYPE_COMPANY = 0;
	/**搜索个人*/
	public static final int TYPE_USER = 1;
	private LinearLayout emptyLayout;
	private TextView emptyTitle;
	private TextView emptySubtitle;
	private LinearLayout tabContainer;
	private Button userTab;
	private Button companyTab;
	public RequestTask<String> pendingRequest;//上次发起的异步请求
	/**
	 * Holds TYPE_COMPANY or TYPE_USER; with no bundle it stays at the int default 0, which is
	 * TYPE_COMPANY.
	 */
	private int searchType;
	private String initialKeyword;
	/**
	 * Every asyncApiClient.send in this class passes this callback, paired with REQUEST_CARDS or
	 * REQUEST_COMPANIES as the request code.
	 */
	DefaultCallback requestCallback = new SearchAllRequestListener(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_all);
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {// 判断是否有传递Bundle类
			searchType = bundle.getInt(TYPE_KEY);
			// The key "serachkey" is spelled exactly as SearchContactsActivity writes it, so both
			// sides must change together.
			initialKeyword = bundle.getString("serachkey");
		}
		
		// initViews reads searchType and initialKeyword, so the bundle has to be read before it
		// runs.
		initViews();
	}
	
	/**初始化控件*/
	private void initViews(){
		tabContainer = (LinearLayout) findViewById(R.id.ll_tab_container);
		historyList = (ListView) findViewById(R.id.history_list);
		companyList = (ListView) findViewById(R.id.company_list);
		userList = (ListView) findViewById(R.id.user_list);
		companyTab = (Button) findViewById(R.id.btn_tab1);
		userTab = (Button) findViewById(R.id.btn_tab2);
		cancelView = (TextView) findViewById(R.id.tv_back);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
		emptyTitle = (TextView) findViewById(R.id.tv_empty_title);
		emptySubtitle = (TextView) findViewById(R.id.tv_empty_subtitle);
		
		historyHeader = View.inflate(getApplicationContext(), R.layout.item_common_header, null);
		clearFooter = View.inflate(getApplicationContext(), R.layout.item_common_footer, null);
		// Header and footer are added before historyList gets an adapter; on older Android
		// versions addHeaderView throws if called after setAdapter.
		historyList.addHeaderView(historyHeader);
		historyList.addFooterView(clearFooter);
		
		TextView headerTitle = (TextView) historyHeader.findViewById(R.id.tv_search_history);
		headerTitle.setText("历史记录");
		
		TextView footerTitle = (TextView) clearFooter.findViewById(R.id.tv_search_history);
		footerTitle.setText("清空记录");
		// Clicks on the footer text are handled by SearchAllClearHistoryListener.
		footerTitle.setOnClickListener(new SearchAllClearHistoryListener(this));
		
		companyTab.setOnClickListener(this);
		userTab.setOnClickListener(this);
 
		searchInput = (AutoCompleteTextView) findViewById(R.id.et_search);
		companyAdapter = new CompanyAdapter3(this, companies, R.layout.item_search_company);
		cardAdapter = new CardAdapter(this, cards, R.layout.item_card_list, false);
		companyList.setAdapter(companyAdapter);
		userList.setAdapter(cardAdapter);
		
		historyList.setOnItemClickListener(new SearchAllHistoryItemListener(this));
		
		if (!TextUtils.isEmpty(initialKeyword)) {
			// The text is set before addTextChangedListener below, so a prefilled keyword does not
			// start a search by itself.
			searchInput.setText(initialKeyword);
		}

		// Only the tab look is set here; the visibility of companyList and userList is left as the
		// layout defines it.
		if (searchType == TYPE_COMPANY) {
			selectTab(companyTab);
		} else {
			selectTab(userTab);
		}

		searchInput.setOnEditorActionListener(new SearchAllEditorListener(this));
		// An empty keyword matches every stored entry, so all history is shown at start, even when
		// a keyword was prefilled.
		showSuggestions("");
		searchInput.addTextChangedListener(this);

		cancelView.setOnClickListener(this);
		
		companyList.setOnItemClickListener(new SearchAllCompanyItemListener(this));
		userList.setOnItemClickListener(new SearchAllCardItemListener(this));
	}

	/**
	 * Filters the stored history by substring and shows the matches in historyList with a new
	 * ArrayAdapter on each call. It hides the list when there is no history or nothing matches.
	 */
	private void showSuggestions(String name) {
		List<String> histories = matchHistory(name);
		String[] data = toArray(histories);

		if (data != null && data.length > 0) {
			// 根据传入的数组内容创建适配器
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getApplicationContext(), R.layout.item_search_history,
					R.id.tv_search_history, data);
			historyList.setVisibility(View.VISIBLE);
			historyList.setAdapter(adapter);
		} else {
			historyList.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns null instead of an empty array for a null or empty list; showSuggestions treats both
	 * cases as no data.
	 */
	private String[] toArray(List<String> histories) {
		if (histories != null && histories.size() > 0) {
			String[] array = new String[histories.size()];
			for (int i = 0; i < array.length; i++) {
				array[i] = histories.get(i);
			}
			return array;
		} else {
			return null;
		}
	}

	/**
	 * Returns null when nothing is stored, otherwise the entries containing name (possibly an
	 * empty list), in stored order, newest first.
	 */
	private List<String> matchHistory(String name) {
		String data[] = loadHistory(historyKey);// 读取历史记录
		if (data != null && data.length > 0) {
			List<String> queryList = new ArrayList<String>();

			// 关键字按普通文本匹配
			String tempString = ".*?" + Pattern.quote(name) + ".*?";
			for (String string : data) {
				Pattern p = Pattern.compile(tempString);
				Matcher m = p.matcher(string);
				if (m.matches()) {
					queryList.add(string);
				}
			}
			return queryList;
		} else
			return null;
	}

	public static void saveHistory(SearchAllActivity searchAllActivity, String historyKey, EditText editText) {
		searchAllActivity.saveHistory(historyKey, editText);
	}
	
	/**
	 * Prepends the raw, untrimmed text of editText to the history for the current searchType;
	 * empty text saves nothing.
	 */
	private void saveHistory(String historyKey, EditText editText) {
		String history = editText.getText().toString();
		if (TextUtils.isEmpty(history)) {
			return;
		}
	 
		SharedPreferences preferences = getSharedPreferences("search_history_company", Context.MODE_PRIVATE);
		// Company and person keywords are kept in separate preference files, chosen by searchType.
		if(searchType==TYPE_COMPANY){
			preferences = getSharedPreferences("search_history_company", Context.MODE_PRIVATE);
		}else{
			preferences = getSharedPreferences("search_history_user", Context.MODE_PRIVATE);
		}
 
		// Stored format is newest first, each entry followed by a comma, for example "b,a,".
		String tmpTxt = preferences.getString(historyKey, "");
 
		// 按完整条目判断是否已存在
		if (!("," + tmpTxt).contains("," + history + ",")) {
			StringBuilder sb = new StringBuilder(tmpTxt);
			sb.insert(0, history + ",");
			// commit() writes synchronously on the calling thread.
			preferences.edit().putString(historyKey, sb.toString()).commit();
		}
		cancelView.setText("取消");
	}
	
	/**
	 * Splits the per-type history string into entries, returning null when nothing is stored.
	 */
	private String[] loadHistory(String historyKey) {
		String[] data = null;
		SharedPreferences preferences = getSharedPreferences("search_history", Context.MODE_PRIVATE);
		if(searchType==TYPE_COMPANY){
			preferences = getSharedPreferences("search_history_company", Context.MODE_PRIVATE);
		}else{
			preferences = getSharedPreferences("search_history_user", Context.MODE_PRIVATE);
		}
		
		String tmpTxt = preferences.getString(historyKey, "");
		if (TextUtils.isEmpty(tmpTxt)) {
		} else {
			// 最多保留10条记录
			data = tmpTxt.split(",");
			// Cuts from the last comma until at most 10 entries remain, dropping the oldest. With
			// "e1,…,e12," the first cut only removes the trailing comma, still 12 entries. The
			// next two cuts leave e1 to e10. Only the returned array is shortened, not the stored
			// string.
			while (data.length > 10) {
				String last = tmpTxt.substring(0, tmpTxt.lastIndexOf(","));
				tmpTxt = last;
				data = last.split(",");
			}
		}
		return data;
	}

	public static void submitSearch(SearchAllActivity searchAllActivity, String keyWord) {
		searchAllActivity.submitSearch(keyWord);		
	}
	
	/**
	 * The keyword searched is passed in, while the history entry is taken from searchInput's
	 * current text.
	 */
	private void submitSearch(String keyWord) {
		showLoading();
		saveHistory(historyKey, searchInput);
		if (searchType==TYPE_COMPANY) {
			searchCompanies(keyWord);
		} else {
			searchCards(keyWord);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Whitespace-only input counts as empty and goes to the suggestion branch.
		String keyword = s.toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			if (searchType == TYPE_COMPANY) {
				// A request is sent on every keystroke. searchCompanies and searchCards cancel the
				// previous unfinished one before sending.
				searchCompanies(keyword);
			} else {
				searchCards(keyword);
			}
		} else {// 若关键字为空，则显示建议列表
			// Loading is hidden here only when an unfinished request is cancelled; otherwise the
			// parse methods hide it in their finally blocks.
			if (pendingRequest != null && !pendingRequest.isFinished()) {
				pendingRequest.cancel();
				hideLoading();
			}
			// keyword is empty on this branch, so every history entry is listed.
			showSuggestions(keyword);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 选中tab的效果
	 */
	private void selectTab(Button button) {
		button.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); // 先测量，才能拿到宽度
		// UNSPECIFIED specs give the natural width, for example 120 px gives a 160 px indicator.
		int paddingSize = button.getMeasuredWidth();
		Drawable drawable = getResources().getDrawable(R.drawable.icon_tabindcator);
		drawable.setBounds(0, 0, paddingSize + 40, DensityUtil.dip2px(this, 3f));

		button.setSelected(true);
		button.setCompoundDrawables(null, null, null, drawable); // 设置图片显示在文字下方
		int childCount = tabContainer.getChildCount();

		for (int i = 0; i < childCount; i++) {
			if (button.getId() != tabContainer.getChildAt(i).getId()) {
				tabContainer.getChildAt(i).setSelected(false);
				((Button) tabContainer.getChildAt(i)).setCompoundDrawables(null, null, null, null);
				((Button) tabContainer.getChildAt(i)).setTextColor(getResources().getColor(R.color.white_white_transparent));
			} else {
				((Button) tabContainer.getChildAt(i)).setTextColor(getResources().getColor(R.color.app_color_white));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			overridePendingTransition(0, R.anim.activity_out);
			ImageUtils.hideKeyboard(SearchAllActivity.this);
			break;
		case R.id.btn_tab1:
			// Switching tabs changes the visible list, hint and history file, then refilters
			// suggestions with the current text. No new search is sent.
			if (searchType != TYPE_COMPANY) {
				companyList.setVisibility(View.VISIBLE);
				userList.setVisibility(View.GONE);
				searchInput.setHint("请输入关键字");
				selectTab(companyTab);
				searchType = TYPE_COMPANY;	
				showSuggestions(searchInput.getText().toString().trim());
			}
			break;
		case R.id.btn_tab2:
			if (searchType != TYPE_USER) {
				companyList.setVisibility(View.GONE);
				userList.setVisibility(View.VISIBLE);
				selectTab(userTab);
				searchInput.setHint(R.string.hint_keyword_card);
				searchType = TYPE_USER;
				showSuggestions(searchInput.getText().toString().trim());
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0,R.anim.activity_out);
	}

	/**
	 * Searches cards by keyword on page 1 with a limit of 1000, so results come in one page.
	 * Exceptions while building or sending are only printed.
	 */
	private void searchCards(String keyword) {
		try {
			CardListRequest cardListRequest = new CardListRequest();
			ListRequestQuery query = new ListRequestQuery();
			query.setAction(ActionType.FOUR);
			query.getTable().setPage(1);
			query.getTable().setLimit(1000);
			Where where = new Where();
			where.setSearchKey(keyword);
			query.getTable().setWhere(where);
			cardListRequest.setQuery(query);
			if (pendingRequest != null && !pendingRequest.isFinished()) {
				pendingRequest.cancel();
			}
			// pendingRequest always holds the latest send, for the cancel checks here, in
			// searchCompanies and in onTextChanged.
			pendingRequest = asyncApiClient.send(cardListRequest, requestCallback, REQUEST_CARDS);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void handleCardResponse(SearchAllActivity searchAllActivity, String jsonStr) {
		searchAllActivity.parseCardResponse(jsonStr);		
	}
	
	/**
	 * Shows userList and hides the other lists before parsing. A non-zero status returns without
	 * touching the data. A zero total clears the list and shows emptyLayout. A null list keeps the
	 * previous results. The finally block hides loading on every path.
	 */
	private void parseCardResponse(String jsonStr) {
		historyList.setVisibility(View.GONE);
		userList.setVisibility(View.VISIBLE);
		companyList.setVisibility(View.GONE);
		try {
			CardListResponse cardListResponse = JsonUtil.fromJson(jsonStr, CardListResponse.class);
			if (cardListResponse.getQuery().getStatus() != 0) {
				return;
			}
			if (cardListResponse.getQuery().getTotal() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyTitle.setVisibility(View.VISIBLE);
				emptySubtitle.setVisibility(View.GONE);
				// ListView shows emptyLayout in its place whenever the adapter is empty.
				userList.setEmptyView(emptyLayout);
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

	/**
	 * Uses the query that CompanyListRequest already holds and sets no page or limit, so its own
	 * table defaults apply.
	 */
	private void searchCompanies(String keyword) {
		try {
			CompanyListRequest companyListRequest = new CompanyListRequest();
			ListRequestQuery query = companyListRequest.getQuery();
			query.getTable();
			query.setAction(ActionType.THREE);
			Where where = new Where();
			where.setSearchKey(keyword);
			query.getTable().setWhere(where);
			if (pendingRequest != null && !pendingRequest.isFinished()) {
				pendingRequest.cancel();
			}
			pendingRequest = asyncApiClient.send(companyListRequest, requestCallback, REQUEST_COMPANIES);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void parseCompanyResponse(SearchAllActivity searchAllActivity, String jsonStr) {
		searchAllActivity.parseCompanyResponse(jsonStr);
	}
	
	/**
	 * Parsed with valueFromDictionary rather than JsonUtil. It mirrors parseCardResponse, except
	 * that a non-zero status shows the server's desc in a toast.
	 */
	private void parseCompanyResponse(String jsonStr) {
		try {

			historyList.setVisibility(View.GONE);
			userList.setVisibility(View.GONE);
			companyList.setVisibility(View.VISIBLE);
			CompanyListResponse response = new CompanyListResponse();
			response = response.valueFromDictionary(jsonStr, response);
			if (response.getQuery().getStatus() == 0) {
				companyTotal = response.getQuery().getTotal();
				if (companyTotal == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyTitle.setVisibility(View.VISIBLE);
					emptySubtitle.setVisibility(View.GONE);
					companyList.setEmptyView(emptyLayout);
					companies.clear();
					companyAdapter.setCards(companies);
					return;
				}
				ArrayList<Company> list = response.getQuery().getCompanys();
				if (list == null) {
					return;
				}
				companies.clear();
				companies.addAll(list);
				companyAdapter.setCards(companies);
			} else {
				ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			hideLoading();
		}
	}

	public static int getSearchType(SearchAllActivity searchAllActivity) {
		return searchAllActivity.searchType;
	}

	public static ListView getHistoryList(SearchAllActivity searchAllActivity) {
		return searchAllActivity.historyList;
	}

	public static AutoCompleteTextView getSearchInput(SearchAllActivity searchAllActivity) {
		return searchAllActivity.searchInput;
	}

	public static String getHistoryKey(SearchAllActivity searchAllActivity) {
		return searchAllActivity.historyKey;
	}

	public static LinearLayout getEmptyLayout(SearchAllActivity searchAllActivity) {
		return searchAllActivity.emptyLayout;
	}

	public static TextView getEmptyTitle(SearchAllActivity searchAllActivity) {
		return searchAllActivity.emptyTitle;
	}

	public static TextView getEmptySubtitle(SearchAllActivity searchAllActivity) {
		return searchAllActivity.emptySubtitle;
	}

	/**
	 * Returns the live backing list as a raw List, the same object the adapter uses.
	 */
	public static List getCompanies(SearchAllActivity searchAllActivity) {
		return searchAllActivity.companies;
	}

	public static List getCards(SearchAllActivity searchAllActivity) {
		return searchAllActivity.cards;
	}
}

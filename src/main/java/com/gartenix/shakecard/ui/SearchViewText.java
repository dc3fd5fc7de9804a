/*
 * Runs a search screen that shows either the stored search history or server results for
 * activities or companies. The type label's text decides which: "活动" searches activities, and any
 * other text searches companies. Each non-empty edit of the input sends a request through
 * asyncApiClient with the shared requestCallback and a type tag, and the reply comes back through
 * showActivityResultFor or showCompanyResultFor. Clearing the input shows the history again. The
 * searchActive flag switches the right title button between search and cancel. Static getters
 * expose the private views and lists to listener classes kept outside this one.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Activity;
import com.gartenix.business.model.Company;
import com.gartenix.business.packet.ActivityListRequest;
import com.gartenix.business.packet.ActivityListResponse;
import com.gartenix.business.packet.CompanyListRequest;
import com.gartenix.business.packet.CompanyListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivityAdapter;
import unnamed.CompanyAdapter3;
import unnamed.HostActivity;
import unnamed.KeyboardUtils;
import unnamed.QueryAction;
import unnamed.RequestCallback;
import unnamed.RequestTask;
import unnamed.SearchViewCompanyItemListener;
import unnamed.SearchViewEditorListener;
import unnamed.SearchViewFavorableItemListener;
import unnamed.SearchViewHistoryItemListener;
import unnamed.SearchViewRequestListener;
import unnamed.ToastUtil;

@Deprecated
@SuppressLint("InflateParams")
public class SearchViewText extends HostActivity implements TextWatcher,
		View.OnClickListener {
	private RelativeLayout searchLayout;
	private ListView historyList;
	private ListView companyList;
	private ListView activityList;
	private TextView resultTitle;
	private TextView typeText;
	private TextView actionButton;
	private AutoCompleteTextView searchInput;
	/**
	 * Dismissed by TypeClickListener when it has been set.
	 */
	PopupWindow typePopup;
	View popupView;
	private CompanyAdapter3 companyAdapter;
	private ActivityAdapter activityAdapter;
	/** 存储历史记录的标记 */
	private String historyKey = "history";
	/**
	 * Totals reported by the last successful reply of each kind.
	 */
	private int activityTotal = 0, companyTotal = 0;
	/**
	 * Holds the latest request of either kind, so a new search can cancel one that has not
	 * finished.
	 */
	public RequestTask<String> requestTask;
	/** true - 搜索 ；false - 取消 */
	boolean searchActive = false;
	public ProgressDialog progressDialog;
	/**
	 * Tags sent with each request, telling the two kinds of search apart on the shared callback.
	 */
	private static final int TYPE_ACTIVITY = 1, TYPE_COMPANY = 2;
	private LinearLayout emptyLayout;
	private TextView emptyHint,emptyHintSecond;
	private View footerView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// The dialog is created before initViews so that showLoading and hideLoading never see it
		// null once the screen is built.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");
		initPage();
		initViews();
	}

	private void initViews() {
		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		typeText = (TextView) findViewById(R.id.search_type);
		historyList = (ListView) findViewById(R.id.search_history);
		activityList = (ListView) findViewById(R.id.search_companyListView);
		companyList = (ListView) findViewById(R.id.search_aidListView);
		resultTitle = (TextView) findViewById(R.id.search_result_title);
		actionButton = (TextView) findViewById(R.id.title_tv_right);
		searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
		emptyLayout  = (LinearLayout) findViewById(R.id.empty);
		emptyHint = (TextView) findViewById(R.id.empty_hint);
		emptyHintSecond = (TextView) findViewById(R.id.empty_hint_second);
		// The footer uses the same layout as the history rows and is relabelled as the
		// clear-history entry.
		footerView = View.inflate(getApplicationContext(), R.layout.footerview, null);
		historyList.addFooterView(footerView);
		((TextView)footerView.findViewById(R.id.footer_title)).setText("清空历史记录");
		searchInput.addTextChangedListener(this);
		
		typeText.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		// The activities and companies lists are field initialisers, so they already exist here
		// even though they are declared further down; the adapters and result handlers share these
		// same list objects.
		activityAdapter = new ActivityAdapter(this, activities, R.layout.search_item);
		companyAdapter = new CompanyAdapter3(this, companies, R.layout.search_item2);
		activityList.setAdapter(activityAdapter);
		companyList.setAdapter(companyAdapter);
		Bundle args = getIntent().getBundleExtra("INTENT_BUNDLE");
		// The caller must supply "position" as a numeric string in the "INTENT_BUNDLE" bundle; a
		// value of 2 hides the type label.
		int showType = Integer.parseInt(args.getString("position"));
		if(showType == 2){
			typeText.setVisibility(View.GONE);
		}
		historyList.setOnItemClickListener(new SearchViewHistoryItemListener(
				SearchViewText.this));
		activityList.setOnItemClickListener(new SearchViewFavorableItemListener(
				SearchViewText.this));
		companyList.setOnItemClickListener(new SearchViewCompanyItemListener(
				SearchViewText.this));
		searchInput.setOnEditorActionListener(new SearchViewEditorListener(
				SearchViewText.this));
		// An empty filter matches every stored entry, so the screen opens on the full history.
		showHistory("");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_tv_right:
			// In search mode, the button runs the search and stores the input; in cancel mode, it
			// closes the screen. An empty input only shows a toast and returns before the keyboard
			// is hidden.
			if (searchActive) {
				if (TextUtils.isEmpty(searchInput.getText().toString())) {
					ToastUtil.show(getApplicationContext(),"请输入搜索内容");
					return;
				}
				searchByType();
				saveHistory(historyKey, searchInput);
			} else {
				finish();
			}
			KeyboardUtils.hideKeyboard(this);
			break;
		}
	}

	/**
	 * Always hides both result lists and the title. The history list and title are shown again
	 * only when at least one stored entry matches; with no match, the history list keeps its
	 * previous visibility.
	 */
	private void showHistory(String inputText) {
		List<String> array = filterHistory(inputText);
		String[] data = toArray(array);
		activityList.setVisibility(View.GONE);
		companyList.setVisibility(View.GONE);
		resultTitle.setVisibility(View.GONE);
		if (data != null && data.length > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getApplicationContext(), R.layout.footerview,
					R.id.footer_title, data);
			resultTitle.setVisibility(View.VISIBLE);
			resultTitle.setText("历史记录");
			historyList.setVisibility(View.VISIBLE);
			historyList.setAdapter(adapter);

		}
	}

	/**
	 * Returns null, not an empty array, for a null or empty list; showHistory checks for both.
	 */
	private String[] toArray(List<String> array) {
		if (array != null && array.size() > 0) {
			String[] data = new String[array.size()];
			for (int i = 0; i < data.length; i++) {
				data[i] = array.get(i);
			}
			return data;
		}
		return null;
	}

	/**
	 * Keeps the entries that contain inputText, by a full match of ".*?" + inputText + ".*?". With
	 * "ab", "xaby" is kept and "xay" is dropped. Returns null when no history is stored.
	 */
	private List<String> filterHistory(String inputText) {
		String[] history = loadHistory(historyKey);
		List<String> array = null;
		if (history != null && history.length > 0) {
			array = new ArrayList<String>();
			String regex = ".*?" + inputText + ".*?";
			for (String s : history) {
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(s);
				boolean rs = m.matches();
				if (rs) {
					array.add(s);
				}
			}
		}
		return array;
	}

	/**
	 * 保存记录
	 */
	public static void saveHistoryFor(SearchViewText instance, String key,
			EditText inputText) {
		instance.saveHistory(key, inputText);
	}

	/**
	 * History is one comma-separated string, newest first, with a trailing comma: saving "b" onto
	 * "a," gives "b,a,". The duplicate check looks at the whole string, so "pple" counts as
	 * present when "apple," is stored. A non-empty input also puts the button back into cancel
	 * mode.
	 */
	private void saveHistory(String key, EditText inputText) {
		String str = inputText.getText().toString();
		if (!TextUtils.isEmpty(str)) {
			SharedPreferences preferences = getSharedPreferences(
					"search_history", Context.MODE_PRIVATE);
			String vals = preferences.getString(key, "");
			boolean flag = vals.contains(str + ",");
			if (!flag) {
				StringBuilder sb = new StringBuilder(vals);
				sb.insert(0, str + ",");
				preferences.edit().putString(key, sb.toString()).commit();
			}
			searchActive = false;
			actionButton.setText("取消");
		}
	}

	/**
	 * 加载历史记录
	 */
	private String[] loadHistory(String key) {
		SharedPreferences preferences = getSharedPreferences("search_history",
				Context.MODE_PRIVATE);
		// Only the returned array is trimmed to 10 entries; the stored string is left as it is.
		String vals = preferences.getString(key, "");
		if (!TextUtils.isEmpty(vals)) {
			String[] s = vals.split(",");
			// 只保留前10条
			while (s.length > 10) {
				// The first pass only removes the trailing comma and leaves the count unchanged.
				// With 11 entries "e11,...,e1,", pass one gives "e11,...,e1" (still 11), and pass
				// two drops ",e1", leaving 10.
				int index = vals.lastIndexOf(",");
				vals = vals.substring(0, index);
				s = vals.split(",");
			}
			return s;
		}
		return null;
	}

	/**
	 * 根据type搜索
	 */
	public static void triggerSearch(SearchViewText instance) {
		instance.searchByType();
	}

	/**
	 * Uses the current input text and shows the loading dialog, which the result handler hides in
	 * its finally block.
	 */
	private void searchByType() {
		String txt = typeText.getText().toString();
		showLoading();
		if (txt != null && txt.equals("活动")) {
			requestActivities(searchInput.getText().toString());
		} else {
			requestCompanies(searchInput.getText().toString());
		}
	}

	/**
	 * 根据输入内容进行搜索
	 */
	public static void saveAndSearchFor(SearchViewText instance, String text) {
		instance.saveAndSearch(text);
	}

	/**
	 * Searches for the given text, but the history entry is taken from the input field, not from
	 * text.
	 */
	private void saveAndSearch(String text) {
		String txt = typeText.getText().toString();
		saveHistory(historyKey, searchInput);
		showLoading();
		if (txt != null && txt.equals("活动")) {
			requestActivities(text);
		} else {
			requestCompanies(text);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A search request goes out on every edit with non-empty trimmed text, without the loading
		// dialog. Whitespace-only input counts as empty and brings the history back.
		String key = s.toString().trim();
		if (!TextUtils.isEmpty(key)) {
			actionButton.setText("搜索");
			searchActive = true;
			if (typeText.getText().toString().equals("活动")) {
				requestActivities(key);
			} else {
				requestCompanies(key);
			}
		} else {
			actionButton.setText("取消");
			searchActive = false;
			showHistory(key);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Requests the first page of 10 activities whose search key is key. Exceptions while building
	 * or sending are printed and dropped, so no request goes out and no result handler runs.
	 */
	private void requestActivities(String key) {
		try {
			ActivityListRequest request = new ActivityListRequest();
			ListRequestQuery query = request.getQuery();
			query.getTable();
			query.getTable().setLimit(10);
			query.getTable().setPage(1);
			Where w = new Where();
			w.setSearchKey(key);
			query.getTable().setWhere(w);
			if (requestTask != null && !requestTask.isFinished()) {
				requestTask.cancel();
			}
			requestTask = asyncApiClient.send(request, requestCallback, TYPE_ACTIVITY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求成功后显示结果
	 */
	public static void showActivityResultFor(SearchViewText instance,
			String result) {
		instance.showActivityResult(result);
	}

	/**
	 * Switches the screen to the activity results and then parses the reply. Status 0 with total 0
	 * clears the list and shows the empty layout. Status 0 with a non-null list replaces the list
	 * contents. Any other status shows the server's description as a toast. The finally block
	 * hides the loading dialog on every path, including the early return.
	 */
	private void showActivityResult(String result) {
		try {
			emptyLayout.setVisibility(View.GONE);
			emptyHint.setVisibility(View.GONE);
			emptyHintSecond.setVisibility(View.GONE);
			historyList.setVisibility(View.GONE);
			companyList.setVisibility(View.GONE);
			resultTitle.setVisibility(View.VISIBLE);
			resultTitle.setText("相关活动");
			activityList.setVisibility(View.VISIBLE);
			ActivityListResponse response = new ActivityListResponse();
			response = response.valueFromDictionary(result, response);
			if (response.getQuery().getStatus() == 0) {
				activityTotal = response.getQuery().getTotal();
				if(activityTotal == 0){
					emptyLayout.setVisibility(View.VISIBLE);
					emptyHint.setVisibility(View.VISIBLE);
					emptyHintSecond.setVisibility(View.GONE);
					resultTitle.setVisibility(View.GONE);
					activityList.setEmptyView(emptyLayout);
					activities.clear();
					activityAdapter.setData(activities);
					return;
				}
				ArrayList<Activity> activitys = response.getQuery()
						.getActivitys();
				if (activitys != null) {
					activities.clear();
					activities.addAll(activitys);
					activityAdapter.setData(activities);
				}
			} else {
				String desc = response.getQuery().getDesc();
				ToastUtil.show(this, desc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			hideLoading();
		}
	}

	/**
	 * Same as requestActivities, except that the query action is set to QueryAction.THREE and the
	 * reply is tagged TYPE_COMPANY.
	 */
	private void requestCompanies(String key) {
		try {
			CompanyListRequest request = new CompanyListRequest();
			ListRequestQuery query = request.getQuery();
			query.getTable();
			query.getTable().setLimit(10);
			query.getTable().setPage(1);
			query.setAction(QueryAction.THREE);
			Where w = new Where();
			w.setSearchKey(key);
			query.getTable().setWhere(w);
			if (requestTask != null && !requestTask.isFinished()) {
				requestTask.cancel();
			}
			requestTask = asyncApiClient.send(request, requestCallback, TYPE_COMPANY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showCompanyResultFor(SearchViewText instance,
			String result) {
		instance.showCompanyResult(result);
	}

	/**
	 * Mirrors showActivityResult for companies, except that the empty layout is not hidden at the
	 * start.
	 */
	private void showCompanyResult(String result) {
		try {
			activityList.setVisibility(View.GONE);
			historyList.setVisibility(View.GONE);
			resultTitle.setVisibility(View.VISIBLE);
			resultTitle.setText("相关公司");
			companyList.setVisibility(View.VISIBLE);
			CompanyListResponse response = new CompanyListResponse();
			response = response.valueFromDictionary(result, response);
			if (response.getQuery().getStatus() == 0) {
				companyTotal = response.getQuery().getTotal();
				if(companyTotal == 0){
					emptyLayout.setVisibility(View.VISIBLE);
					emptyHint.setVisibility(View.VISIBLE);
					emptyHintSecond.setVisibility(View.GONE);
					resultTitle.setVisibility(View.GONE);
					companyList.setEmptyView(emptyLayout);
					companies.clear();
					companyAdapter.setData(companies);
					return;
				}
				ArrayList<Company> companys = response.getQuery().getCompanys();
				if (companys != null) {
					companies.clear();
					companies.addAll(companys);
					companyAdapter.setData(companies);
				}
			} else {
				String desc = response.getQuery().getDesc();
				ToastUtil.show(this, desc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			hideLoading();
		}
	}

	private List<Company> companies = new ArrayList<Company>();
	private List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Copies the clicked entry's text into the type label, and that text then decides which kind
	 * of search runs.
	 */
	class TypeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (typePopup != null) {
				typePopup.dismiss();
			}
			TextView txt = (TextView) v;
			String typetxt = txt.getText().toString();
			typeText.setText(typetxt);
		}
	}

	@Override
	public void hideLoading() {
		try {
			// The isShowing checks make repeated show or hide calls harmless; any exception from
			// the dialog is printed and ignored.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showLoading() {
		try {
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built when the instance is constructed, with this activity passed in both roles.
	 */
	RequestCallback requestCallback = new SearchViewRequestListener(this, this);
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch anywhere on the screen hides the keyboard before normal dispatch.
		KeyboardUtils.hideKeyboard(this);
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * These static getters hand private fields to the listener classes, which receive the instance
	 * instead of accessing the fields directly.
	 */
	public static ListView getHistoryList(SearchViewText instance) {
		return instance.historyList;
	}

	public static ListView getActivityList(SearchViewText instance) {
		return instance.activityList;
	}

	public static ListView getCompanyList(SearchViewText instance) {
		return instance.companyList;
	}

	public static TextView getResultTitle(SearchViewText instance) {
		return instance.resultTitle;
	}

	public static AutoCompleteTextView getSearchInput(SearchViewText instance) {
		return instance.searchInput;
	}

	public static String getHistoryKey(SearchViewText instance) {
		return instance.historyKey;
	}
	public static List getCompanies(SearchViewText instance) {
		return instance.companies;
	}
	public static List getActivities(SearchViewText instance) {
		return instance.activities;
	}
	public static LinearLayout getEmptyLayout(SearchViewText instance) {
		return instance.emptyLayout;
	}
	public static TextView getEmptyHint(SearchViewText instance) {
		return instance.emptyHint;
	}
	public static TextView getEmptyHintSecond(SearchViewText instance) {
		return instance.emptyHintSecond;
	}
	public static View getFooterView(SearchViewText instance) {
		return instance.footerView;
	}
	
	
}

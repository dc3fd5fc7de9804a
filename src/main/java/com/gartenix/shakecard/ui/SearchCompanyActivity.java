/*
 * Lets the user pick a company and hands it back to the caller through setResult on the launching
 * intent. With no keyword, loadCompanies requests the full list in one page and keeps only
 * companies whose audit status is 2. With a keyword it asks for ten per page, with paging driven
 * by the pull-to-refresh callbacks. pageIndex, keyword and totalCount are shared between
 * loadCompanies and parseCompanyResponse, which replaces the list on page 1 and appends on later
 * pages. The confirm button returns a new Company carrying only the typed name.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Company;
import com.gartenix.business.packet.CompanyListRequest;
import com.gartenix.business.packet.CompanyListResponse;
import com.gartenix.openapi.model.Table;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.BaseActivity;
import unnamed.CompanyAdapter3;
import unnamed.DefaultCallback;
import unnamed.DialogBuilder;
import unnamed.JsonUtil;
import unnamed.PullToRefreshBase;
import unnamed.SearchCompanyHandler;
import unnamed.SearchCompanyRequestListener;
import unnamed.ToastUtil3;

/**
 * 搜索公司
 * 
 */
public class SearchCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener, android.widget.TextView.OnEditorActionListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView listView;
	private CompanyAdapter3 companyAdapter;
	private List<Company> companies = new ArrayList<Company>();
	/**
	 * Total from the last successful response, compared with pageIndex * 10 to decide whether
	 * another page exists.
	 */
	private int totalCount = 0;
	/**
	 * Null until the first search action and changed only by onEditorAction. Its emptiness
	 * switches loadCompanies between search and full list.
	 */
	private String keyword;
	private EditText searchInput;
	public static final String COMPANY_KEY = "company";
	/**
	 * 1-based page number sent to the server.
	 */
	private int pageIndex = 1;
	/**
	 * Receives message 1 after every response and message 3 when no further page exists.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new SearchCompanyHandler(this);
	// 以参数标识的请求操作
	private final int REQUEST_SEARCH = 1;// 搜索公司
	private final int REQUEST_LIST = 2;// 获取列表

	private DefaultCallback requestCallback = new SearchCompanyRequestListener(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_company);
		onRetry();
		initViews();
		// keyword is still null here, so the first load fetches the full list.
		loadCompanies();
		showLoading();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.search_company));
		((Button) findViewById(R.id.btn_right)).setText(getString(R.string.conf));
		searchInput = (EditText) findViewById(R.id.et_company_search);
		listView = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		companyAdapter = new CompanyAdapter3(this, companies, R.layout.item_search_company);
		listView.setAdapter(companyAdapter);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setOnEditorActionListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		returnCompany(companies.get((int) id));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉刷新
		// Going back to page 1 makes parseCompanyResponse clear the list instead of appending.
		pageIndex = 1;
		loadCompanies();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉加载下一页
		// Assumes pages of ten. With total 25 on page 2, 25 > 20 loads page 3. On page 3, 25 > 30
		// fails and message 3 is sent instead.
		if (totalCount > pageIndex * 10) {
			pageIndex++;
			loadCompanies();
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// An empty keyword makes this and later loads fetch the full list again.
			keyword = searchInput.getText().toString().trim();
			pageIndex = 1;
			loadCompanies();// 搜索公司
			showLoading();
			return true;
		}
		return false;
	}

	private void returnCompany(Company company) {
		// Returns the launching intent itself as the result data, with the company added.
		Intent data = getIntent();
		data.putExtra(COMPANY_KEY, company);
		setResult(RESULT_OK, data);
		onBackPressed();
	}

	@Override
	public void onClick_Event(View view) {
		super.onClick_Event(view);
		switch (view.getId()) {
		// 确定，返回输入的公司名
		case R.id.btn_right:
			String name = searchInput.getText().toString().trim();
			if (!TextUtils.isEmpty(name)) {
				Company company = new Company();
				company.setName(name);
				returnCompany(company);
			} else {
				ToastUtil3.show(this, "输入不能为空");
			}
			break;
		}
	}

	private void loadCompanies() {
		boolean isSearch = !TextUtils.isEmpty(keyword);
		CompanyListRequest request = new CompanyListRequest();
		request.getQuery().setAction(isSearch ? ActionType.THREE : ActionType.ONE);
		Table table = new Table();
		table.setPage(pageIndex);
		// The full-list mode asks for Integer.MAX_VALUE rows so every company arrives in one page.
		table.setLimit(isSearch ? 10 : Integer.MAX_VALUE);
		if (isSearch) {
			Where where = new Where();
			where.setSearchKey(keyword);
			table.setWhere(where);
		}
		request.getQuery().setTable(table);
		// The request code tells parseCompanyResponse whether to apply the audit-status filter.
		asyncApiClient.send(request, requestCallback, isSearch ? REQUEST_SEARCH : REQUEST_LIST);
	}

	public static void handleResponse(SearchCompanyActivity searchCompanyActivity, String jsonStr, int requestCode) {
		searchCompanyActivity.parseCompanyResponse(jsonStr,requestCode);
	}

	private void parseCompanyResponse(String jsonStr,int requestCode) {
		try {
			CompanyListResponse companyListResponse = JsonUtil.fromJson(jsonStr, CompanyListResponse.class);
			if (companyListResponse.getQuery().getStatus() == 0) {
				// Page 1 replaces the list; later pages append to it.
				if (pageIndex == 1) {
					companies.clear();
				}
				totalCount = companyListResponse.getQuery().getTotal();
				if (totalCount == 0) {
					// On a zero total the adapter is refreshed with the list, which is empty when
					// this was page 1.
					companyAdapter.setCompanies(companies);
					return;
				}
				List<Company> list = companyListResponse.getQuery().getCompanys();
				if (list != null) {
					// 获取列表时只保留审核状态为2的公司
					if (requestCode==REQUEST_LIST) {
						for (Company company : list) {
							// Null entries are skipped in full-list mode only; search results are
							// appended as received.
							if(company!=null&& company.getAuditStatus()==2){
								companies.add(company);
							}
						}
					}else{
						companies.addAll(list);
					}
				}
				companyAdapter.setCompanies(companies);
			} else {
				ToastUtil3.show(this, companyListResponse.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Sent in finally, so it follows success, error status and parse exceptions alike.
			handler.sendEmptyMessage(1);
		}
	}

	public static PullToRefreshListView getListView(SearchCompanyActivity searchCompanyActivity) {
		return searchCompanyActivity.listView;
	}

	public static List getCompanies(SearchCompanyActivity searchCompanyActivity) {
		return searchCompanyActivity.companies;
	}

	public static String getKeyword(SearchCompanyActivity searchCompanyActivity) {
		return searchCompanyActivity.keyword;
	}

	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// DialogBuilder.dismiss runs after super.onDestroy.
		DialogBuilder.dismiss();
	}
}

/*
 * Shows the user's withdrawal history in a pull-to-refresh list that can load from both ends.
 * pageIndex selects the page to request; outside classes for the refresh listener, handler and
 * callback read and change it through static accessors and call loadFinancialList. Replies arrive
 * through dispatchListResponse: page 1 replaces the list, later pages append to it, and a total of
 * 0 shows the empty view. Every reply, good or not, ends by sending message 1 to handler. When
 * opened from the success page, going back returns RESULT_DONE.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Financial;
import com.gartenix.business.packet.FinancialListRequest;
import com.gartenix.business.packet.FinancialListResponse;
import com.gartenix.openapi.model.Table;
import com.gartenix.shakecard.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ActionType;
import unnamed.JsonUtil;
import unnamed.FinancialAdapter;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.HistoryLoadListener;
import unnamed.HistoryHandler;
import unnamed.HistoryDataCallback;
import unnamed.ShakeApiController;
import unnamed.PullToRefreshBase;
import unnamed.ToastUtil3;

/**
 * 历史提现记录列表
 */
public class WithdrawalsHistoryActivity extends BaseActivity {

	private PullToRefreshListView listView;
	private List<Financial> financialList;
	private FinancialAdapter adapter;
	private TextView footerText;
	private TextView emptyText;
	private LinearLayout emptyLayout;

	/** 页面数 */
	private int pageIndex = 1;
	/** 总条数 */
	private int totalCount = 0;

	/**
	 * True only when the launching bundle carries isSuccess set to true, as the success page does.
	 */
	private boolean showSuccess;

	// 供外部回调类访问的入口
	public static PullToRefreshListView getListView(WithdrawalsHistoryActivity activity) {
		return activity.listView;
	}

	public static LinearLayout getEmptyLayout(WithdrawalsHistoryActivity activity) {
		return activity.emptyLayout;
	}

	public static TextView getEmptyText(WithdrawalsHistoryActivity activity) {
		return activity.emptyText;
	}

	public static TextView getFooterText(WithdrawalsHistoryActivity activity) {
		return activity.footerText;
	}

	public static FinancialAdapter getAdapter(WithdrawalsHistoryActivity activity) {
		return activity.adapter;
	}

	public static void setPageIndex(WithdrawalsHistoryActivity activity, int pageIndex) {
		activity.pageIndex = pageIndex;
	}

	public static int getTotalCount(WithdrawalsHistoryActivity activity) {
		return activity.totalCount;
	}

	public static int getPageIndex(WithdrawalsHistoryActivity activity) {
		return activity.pageIndex;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawals_history);
		setTitleText("历史提现记录");
		// The launching intent must carry a bundle under INTENT_BUNDLE; without it getBoolean is
		// called on null and throws. A missing isSuccess key reads as false.
		this.showSuccess = getIntent().getBundleExtra("INTENT_BUNDLE").getBoolean("isSuccess");
		this.emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		this.footerText = (TextView) findViewById(R.id.footer_text);

		emptyText = (TextView) findViewById(R.id.txt_content);

		this.listView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables refreshing from the top and loading more from the bottom, both through
		// refreshListener.
		this.listView.setMode(PullToRefreshBase.Mode.BOTH);
		this.listView.setOnRefreshListener(this.refreshListener);
		this.financialList = new ArrayList<>();
		this.adapter = new FinancialAdapter(this, this.financialList, R.layout.fragment_financial_item);
		this.listView.setAdapter(adapter);
		// The first load runs with pageIndex 1, so the handler starts from an empty list.
		this.requestFinancialList();
	}

	private PullToRefreshBase.f<ListView> refreshListener = new HistoryLoadListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == AppConstants.RESULT_DONE) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// When opened after a successful withdrawal, going back returns RESULT_DONE. That
		// closes the success page and the withdrawal page in turn.
		if (this.showSuccess) {
			setResult(AppConstants.RESULT_DONE);
		}
		super.onBackPressed();
	}

	/**
	 * Receives message 1 after every list reply.
	 */
	public Handler handler = new Handler(new HistoryHandler(this));
	ShakeApiController callback = new HistoryDataCallback(this, this);

	public static void loadFinancialList(WithdrawalsHistoryActivity activity) {
		activity.requestFinancialList();
	}

	/* 请求提现记录列表 */
	private void requestFinancialList() {
		try {
			FinancialListRequest request = new FinancialListRequest();
			request.getQuery().setAction(ActionType.THREE);
			Table table = new Table();
			// The page number is the only paging value sent; the server's total is kept to compare
			// against.
			table.setPage(this.pageIndex);
			request.getQuery().setTable(table);
			String data = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("json", data);
			// Type 1 is passed to the callback with every list request.
			apiClient.send(params, callback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dispatchListResponse(WithdrawalsHistoryActivity activity, String data) {
		activity.handleListResponse(data);
	}

	private void handleListResponse(String data) {
		try {
			FinancialListResponse response = JsonUtil.fromJson(data, FinancialListResponse.class);
			if (response.getQuery().getStatus() == 0) {
				// Page 1 replaces the shown items, which is how a pull from the top refreshes
				// instead of appending.
				if (pageIndex == 1) {
					this.financialList.clear();
				}
				this.totalCount = response.getQuery().getTotal();
				// A total of 0 clears the list and shows the empty layout; the return still runs
				// the finally block.
				if (this.totalCount == 0) {
					this.emptyLayout.setVisibility(View.VISIBLE);
					this.emptyText.setVisibility(View.VISIBLE);
					this.footerText.setVisibility(View.GONE);
					this.listView.setEmptyView(this.emptyLayout);
					financialList.clear();
					adapter.setData(this.financialList);
					return;
				}
				ArrayList<Financial> financials = response.getQuery().getFinancials();
				// Later pages are appended, so the same page fetched twice would show its items
				// twice.
				this.financialList.addAll(financials);
				this.adapter.setData(this.financialList);
			} else {
				ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Sent even when parsing fails or the status is an error, so the handler always gets
			// its message.
			handler.sendEmptyMessage(1);
		}
	}

}

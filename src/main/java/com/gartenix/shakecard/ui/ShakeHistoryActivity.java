/*
 * Shows the user's shake history as a paged, pull-to-refresh list and lets the user clear all of
 * it. requestCards asks the server for page currentPage with 10 rows, and handleCardList replaces
 * the rows on page 1 or appends them on later pages, then sends message 1 to handler. The clear
 * button opens a confirm dialog, whose listener reaches requestDeleteAll through deleteAll; on
 * success, handleDeleteResponse resets to page 1 and reloads. currentPage, totalCount, the list
 * view and the dialog are reachable from outside through static accessors.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.business.packet.DeleteActionRequest;
import com.gartenix.business.packet.DeleteActionResponse;
import com.gartenix.openapi.model.Table;
import com.gartenix.shakecard.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ActionType;
import unnamed.JsonUtil;
import unnamed.CardListAdapter3;
import unnamed.BaseActivity;
import unnamed.ShakeHistoryHandler;
import unnamed.ListLoadListener;
import unnamed.ShakeHistoryCallback;
import unnamed.ShakeHistoryItemClickListener;
import unnamed.ClearDialogConfirmListener;
import unnamed.ShakeApiController;
import unnamed.MessageDialog;
import unnamed.RefreshViewBase;
import unnamed.DialogBuilder;
import unnamed.ToastStyle;
import unnamed.ToastUtil3;

/**摇卡记录*/
public class ShakeHistoryActivity extends BaseActivity {
	/**
	 * The same list instance is given to the adapter, so clear and addAll also change what the
	 * adapter holds.
	 */
	private List<Card> cards;
	private LinearLayout emptyPanel;
	private TextView emptyTitle;
	private PullToRefreshListView listView;
	private CardListAdapter3 adapter;
	private TextView listHeader;
	/**
	 * One-based page number sent with each list request; it can be changed from outside through
	 * setCurrentPage.
	 */
	private int currentPage = 1;
	private MessageDialog clearDialog;
	/**
	 * Total row count from the most recent successful list reply; zero switches the screen to the
	 * empty panel.
	 */
	private int totalCount = 0;
	@SuppressLint("HandlerLeak")
	public Handler handler = new ShakeHistoryHandler(this);

	private RefreshViewBase.RefreshListener<ListView> refreshListener = new ListLoadListener(
			this);
	/**
	 * List requests are sent on this callback with type 1 and delete requests with type 2.
	 */
	ShakeApiController requestCallback = new ShakeHistoryCallback(this,
			this);

	public static PullToRefreshListView getListView(
			ShakeHistoryActivity activity) {
		return activity.listView;
	}

	public static List getCards(ShakeHistoryActivity activity) {
		return activity.cards;
	}

	public static void setCurrentPage(ShakeHistoryActivity activity,
			int currentPage) {
		activity.currentPage = currentPage;
	}

	public static int getTotalCount(ShakeHistoryActivity activity) {
		return activity.totalCount;
	}

	public static int getCurrentPage(ShakeHistoryActivity activity) {
		return activity.currentPage;
	}

	public static MessageDialog getClearDialog(ShakeHistoryActivity activity) {
		return activity.clearDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake_history);

		initTitleBar();
		initViews();
		initList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogBuilder.clear();
	}

	private void initViews() {
		setTitleText(getResources().getString(R.string.shake_history_title));
		Button button = (Button) findViewById(R.id.top_bar_right_btn);
		button.setText(getResources().getString(R.string.shake_history_clear));

		this.emptyPanel = ((LinearLayout) findViewById(
				R.id.frame_empty_panel));
		this.listHeader = ((TextView) findViewById(R.id.text_list_header));

		this.emptyTitle = ((TextView) findViewById(R.id.text_empty_title));
		this.emptyTitle.setText(getResources()
				.getString(R.string.shake_history_empty));

		this.listView = ((PullToRefreshListView) findViewById(
				R.id.listview_pull_refresh));
		// BOTH lets the list be pulled from the top and from the bottom.
		this.listView.setMode(RefreshViewBase.RefreshMode.BOTH);
		this.listView.setOnRefreshListener(this.refreshListener);
		this.listView.setOnItemClickListener(new ShakeHistoryItemClickListener(
				this));
	}

	private void initList() {
		this.cards = new ArrayList<Card>();
		this.adapter = new CardListAdapter3(this, this.cards);
		// Creates the adapter, prepares the clear confirmation and then loads page 1, since
		// currentPage starts at 1.
		this.adapter.setMode(2);
		this.listView.setAdapter(this.adapter);

		this.clearDialog = new MessageDialog(this,
				R.style.MessageDialog);
		this.clearDialog.setCanceledOnTouchOutside(true);
		this.clearDialog.setMessageText("确定清空？");
		this.clearDialog
				.setConfirmListener(new ClearDialogConfirmListener(this));
		this.clearDialog.bindCancelClick();
		requestCards();
	}

	@Override
	public void onClick_Event(View view) {
		super.onClick_Event(view);
		switch (view.getId()) {
		case R.id.top_bar_right_btn:
			// Opens the clear confirmation only when the adapter has rows; otherwise a notice is
			// shown inside the history root layout.
			if (this.adapter.getCount() > 0) {
				this.clearDialog.show();
			} else {
				DialogBuilder.create(this, "没有数据需清空哦",
						ToastStyle.NOTICE,
						R.id.layout_history_root).show();
			}
			break;
		}

	}

	public static void loadCards(ShakeHistoryActivity activity) {
		activity.requestCards();
	}

	private void requestCards() {
		try {
			CardListRequest request = new CardListRequest();
			// Builds a paged list query with a page size of 10 rows.
			request.getQuery().setAction(ActionType.FIVE);
			Table table = new Table();
			table.setPage(this.currentPage);
			table.setLimit(10);
			request.getQuery().setTable(table);
			String json = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("json", json);
			this.apiClient.send(param, this.requestCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleCardList(ShakeHistoryActivity activity,
			String json) {
		activity.handleCardList(json);
	}

	private void handleCardList(String json) {
		try {
			CardListResponse response = JsonUtil.fromJson(json,
					CardListResponse.class);
			if (response.getQuery().getStatus() == 0) {
				// Only page 1 clears the list first, so loading page 1 and then page 2 of 10 rows
				// each leaves 20 rows.
				if (this.currentPage == 1) {
					this.cards.clear();
				}
				this.totalCount = response.getQuery().getTotal();
				// A total of 0 shows the empty panel and returns early, but the finally block
				// still sends the handler message.
				if (this.totalCount == 0) {
					this.emptyPanel.setVisibility(View.VISIBLE);
					this.emptyTitle.setVisibility(View.VISIBLE);
					this.listHeader.setVisibility(View.GONE);
					this.listView.setEmptyView(this.emptyPanel);
					return;
				} else {
					ArrayList<Card> cards = response.getQuery()
							.getCards();
					this.cards.addAll(cards);
					this.adapter.setData(this.cards);
				}
			} else {
				// On a non-zero status, the server's description is shown and the list is left
				// unchanged.
				ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.handler.sendEmptyMessage(1);
		}
	}

	public static void deleteAll(ShakeHistoryActivity activity) {
		activity.requestDeleteAll();
	}

	private void requestDeleteAll() {
		try {
			DeleteActionRequest request = new DeleteActionRequest();
			request.getQuery().setAction(ActionType.THREE);
			String json = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("json", json);
			this.apiClient.send(param, this.requestCallback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleDeleteResponse(ShakeHistoryActivity activity,
			String json) {
		activity.handleDeleteResponse(json);
	}

	private void handleDeleteResponse(String json) {
		try {
			DeleteActionResponse response = JsonUtil.fromJson(json,
					DeleteActionResponse.class);

			if (response.getQuery().getStatus() == 0) {
				// Resetting to page 1 makes handleCardList clear the old rows before filling in
				// the reloaded ones.
				this.currentPage = 1;
				requestCards();
			} else {
				ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

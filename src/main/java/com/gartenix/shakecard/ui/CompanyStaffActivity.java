/*
 * Lists a company's staff cards in a pull-to-refresh list with swipe menus, in one of two modes
 * chosen by a bundle flag. One mode is staff management; the other is new-staff applications,
 * which this same activity opens for result from its header button. loadCards requests one page
 * for companyId, and parseCardsResponse either replaces or appends to the shared cards list behind
 * the adapter, then always posts message 1 to the handler. Pull-down resets to page 1, and pull-up
 * advances a page while more remain. newStaffId drives the header badge and goes back to the
 * caller under EXTRA_NEW_STAFF on back.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.business.packet.CompanySwitchRequest;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.DefaultCallback;
import unnamed.PreferenceUtil;
import unnamed.JsonUtil;
import unnamed.CardAdapter2;
import unnamed.BaseActivity;
import unnamed.CompanyStaffHandler;
import unnamed.CompanyStaffCallback;
import unnamed.CompanyStaffDialogListener;
import unnamed.CompanyStaffMenuCreator;
import unnamed.CompanyStaffMenuItemListener;
import unnamed.CompanyStaffItemClickListener;
import unnamed.CompanyStaffSwitchCallback;
import unnamed.MessageDialog;
import unnamed.btm;
import unnamed.DialogBuilder;
import unnamed.ToastUtil3;

/** 企业员工列表 */
public class CompanyStaffActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		btm.f<SwipeMenuListView> {

	/**
	 * True while the remove controls are hidden. The manage button passes it to the adapter and
	 * then flips it.
	 */
	private boolean manageMode = true;
	/**
	 * Bundle keys, shared with callers that open this page and read its result. EXTRA_NEW_STAFF is
	 * also the result extra read back by CompanyDetailsActivity.
	 */
	public static final String EXTRA_COMPANY_ID = "company_id";
	public static final String EXTRA_NEW_STAFF = "new_staff";
	public static final String EXTRA_NEW_STAFF_FLAG = "new_staff_boolean";
	private long companyId;
	private long newStaffId;
	/**
	 * Read from the "auditStatus" key, default -1. It is only handed on to the new-staff page.
	 */
	private long auditStatus;
	private boolean newStaffMode;
	private PullToRefreshSwipeMenuListView listView;
	private CardAdapter2 adapter;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private TextView noticeText;
	private MessageDialog dialog;
	private TextView badgeView;
	private View headerView;
	private LinearLayout manageLayout;
	private Button manageButton;
	/**
	 * Backing list given to the adapter at construction. Pages are appended here, and row ids
	 * index into it.
	 */
	private List<Card> cards = new ArrayList<Card>();
	/**
	 * Total reported by the server. The pull-up check compares it with page × 10.
	 */
	private int totalCount = 0;
	private int page = 1;
	@SuppressLint("HandlerLeak")
	public Handler handler = new CompanyStaffHandler(this);
	private DefaultCallback callback = new CompanyStaffCallback(this, this);
	public static final int REQUEST_ADD_STAFF = 85;

	/**
	 * Static accessors let code outside this class read and set private state, given the activity
	 * instance.
	 */
	public static void setNewStaffId(CompanyStaffActivity get, long newStaffId2) {
		get.newStaffId = newStaffId2;
	}

	public static long getNewStaffId(CompanyStaffActivity get) {
		return get.newStaffId;
	}

	public static boolean isNewStaffMode(CompanyStaffActivity get) {
		return get.newStaffMode;
	}

	public static PullToRefreshSwipeMenuListView getListView(CompanyStaffActivity get) {
		return get.listView;
	}

	public static List getCards(CompanyStaffActivity get) {
		return get.cards;
	}

	public static CardAdapter2 getAdapter(CompanyStaffActivity get) {
		return get.adapter;
	}

	public static LinearLayout getEmptyLayout(CompanyStaffActivity get) {
		return get.emptyLayout;
	}

	public static TextView getEmptyText(CompanyStaffActivity get) {
		return get.emptyText;
	}

	public static TextView getNoticeText(CompanyStaffActivity get) {
		return get.noticeText;
	}

	public static MessageDialog getDialog(CompanyStaffActivity get) {
		return get.dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_staff);
		onRetry();
		// The bundle is read before initViews because newStaffMode decides the title, buttons,
		// adapter mode and swipe menu.
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			companyId = bundle.getLong(EXTRA_COMPANY_ID, 0);
			newStaffId = bundle.getLong(EXTRA_NEW_STAFF, 0);
			auditStatus = bundle.getLong("auditStatus", -1);
			newStaffMode = bundle.getBoolean(EXTRA_NEW_STAFF_FLAG, false);
		}
		initViews();
		// With no bundle, companyId stays 0, so loadCards sends nothing, though the loading dialog
		// is still shown.
		loadCards();
		showLoadingDialog();
		// The notice dialog has its cancel button hidden, so only confirm is offered.
		dialog = new MessageDialog(this, R.style.dialog, R.layout.dialog_select_picture_view);
		dialog.setTitleText("提示");
		dialog.setMessageText("通过星卡认证才能对其操作，请完善公司资料。");
		dialog.getCancelView().setVisibility(View.GONE);
		dialog.getConfirmView().setText("知道了");
		dialog.setConfirmListener(new CompanyStaffDialogListener(this));
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_ADD_STAFF:
			if (resultCode == RESULT_OK) {
				long newStaff = data.getLongExtra(EXTRA_NEW_STAFF, 0);
				// Reloads from page 1 only when the returned value differs from the current one.
				if (newStaffId != newStaff) {
					page = 1;
					loadCards();
					showLoadingDialog();
				}
				// The badge shows the returned value when it is positive and is hidden otherwise.
				if (newStaff > 0) {
					badgeView.setVisibility(View.VISIBLE);
					badgeView.setText(newStaff + "");
				} else {
					badgeView.setVisibility(View.GONE);
					badgeView.setText(newStaff + "");
				}
				newStaffId = newStaff;
			}
			break;

		}
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		emptyLayout = (LinearLayout) findViewById(R.id.lay_empty);
		emptyText = (TextView) findViewById(R.id.empty_text);
		noticeText = (TextView) findViewById(R.id.notice_text);
		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listview);
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_head_company_staff, null);
		manageButton = (Button) findViewById(R.id.edit);
		badgeView = (TextView) headerView.findViewById(R.id.text_badge);
		manageLayout = (LinearLayout) headerView.findViewById(R.id.lay_btn_manage);
		// New-staff mode hides the manage controls and installs the swipe menu. Normal mode shows
		// the header button and a plain card list.
		if (newStaffMode) {// 新员工申请不需要添加员工
			setTitleText("新员工申请");
			manageButton.setVisibility(View.GONE);
			manageLayout.setVisibility(View.GONE);
			adapter = new CardAdapter2(this, cards, CardAdapter2.CardMode.NEW_STAFF);
			CompanyStaffMenuCreator creator = new CompanyStaffMenuCreator(this);
			listView.getRefreshableView().setMenuCreator(creator);
			listView.getRefreshableView().setOnMenuItemClickListener(new CompanyStaffMenuItemListener(this));
		} else {
			setTitleText("员工管理");
			manageLayout.setVisibility(View.VISIBLE);
			manageButton.setText("管理");
			manageButton.setTextColor(Color.parseColor("#007AFF"));
			// The badge appears only when newStaffId exceeds the stored "newStaff" value, which is
			// then updated. For example, if 3 is stored and 5 arrives, it shows "5" and stores 5;
			// reopening with 5 hides it.
			if (badgeView != null && newStaffId > 0) {
				long oldStaffId = PreferenceUtil.getLong(this, "newStaff", 0);
				if (newStaffId > oldStaffId) {
					badgeView.setVisibility(View.VISIBLE);
					badgeView.setText(newStaffId + "");
					PreferenceUtil.putLong(this, "newStaff", newStaffId);
				} else {
					badgeView.setVisibility(View.GONE);
				}
			}
			adapter = new CardAdapter2(this, cards, CardAdapter2.CardMode.NORMAL);
		}
		// The header becomes row 0 of the list, so list positions are offset by one. That is why
		// onItemClick uses the row id rather than pos.
		listView.getRefreshableView().addHeaderView(headerView);
		listView.getRefreshableView().setHeaderDividersEnabled(false);
		listView.getRefreshableView().setFooterDividersEnabled(false);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		adapter.setOnItemClickListener(new CompanyStaffItemClickListener(this));
		listView.getRefreshableView().setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		// ListView gives header rows id -1, so a tap on the header is ignored.
		if (id < 0) {
			return;
		}
		// The row id is used as an index into cards.
		Card card = cards.get((int) id);
		if (card != null && card.getId() > 0) {
			Bundle bundle = new Bundle();
			bundle.putLong("id", card.getId());
			startPageWithBundle(CompanyStaffActivity.this, FriendsDetailsActivity.class, bundle);
		}
	}

	@Override
	public void a(btm<SwipeMenuListView> refreshView) {
		page = 1;
		loadCards();
	}

	@Override
	public void b(btm<SwipeMenuListView> refreshView) {
		// Assumes 10 cards per page. For example, with a total of 25, page 2 advances to page 3
		// because 25 > 20, but at page 3 (25 ≤ 30) it posts message 3 to the handler instead.
		if (totalCount > 10 * page) {
			page++;
			loadCards();
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onClick_Event(View view) {
		super.onClick_Event(view);
		switch (view.getId()) {
		case R.id.edit:
			// The first press shows the remove controls and labels the button "done". The next
			// press hides them and restores "manage".
			if (manageMode) {// 切换为编辑模式
				manageButton.setText("完成");
				adapter.setShowRemove(manageMode);
				adapter.refresh();
				manageMode = false;
			} else {
				manageButton.setText("管理");
				adapter.setShowRemove(manageMode);
				adapter.refresh();
				manageMode = true;
			}
			break;
		case R.id.lay_btn_manage:
			// The badge is hidden on any tap. In normal mode the tap also opens this activity in
			// new-staff mode, carrying the company id, audit status and current newStaffId.
			badgeView.setVisibility(View.GONE);
			if (!newStaffMode) {
				Bundle bundle = new Bundle();
				bundle.putBoolean(EXTRA_NEW_STAFF_FLAG, true);
				bundle.putLong(EXTRA_COMPANY_ID, companyId);
				bundle.putLong("auditStatus", auditStatus);
				bundle.putLong(EXTRA_NEW_STAFF, newStaffId);
				startPageForResult(this, CompanyStaffActivity.class, bundle, REQUEST_ADD_STAFF);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Always returns RESULT_OK with the latest newStaffId in the original intent.
		getIntent().putExtra(EXTRA_NEW_STAFF, newStaffId);
		setResult(RESULT_OK, getIntent());
		super.onBackPressed();
	}

	/** 切换名片状态：正常、隐藏 */
	public static void switchCardStatus(CompanyStaffActivity get, int position, int type, int hidingStatus) {
		get.sendCardSwitch(position, type, hidingStatus);
	}

	private void sendCardSwitch(int position, int type, int status) {
		// Nothing is sent without a positive companyId.
		if (companyId > 0) {
			CompanySwitchRequest request = new CompanySwitchRequest();
			int tag = 0;
			// Type 1 sets action ONE and uses status as the request tag. Type 2 sets action TWO
			// with tag 0. Other types leave the action unset. In every case, status is sent as the
			// open value.
			if (type == 1) {
				request.getQuery().setAction(ActionType.ONE);
				tag = status;
			} else if (type == 2) {
				request.getQuery().setAction(ActionType.TWO);
			}
			request.getQuery().setOpen(status);
			request.getQuery().setCompanyId(companyId);
			// The card is taken by position from cards and passed to the callback along with its
			// position.
			Card card = cards.get(position);
			request.getQuery().setCardId(card.getId());
			asyncApiClient.send(request, new CompanyStaffSwitchCallback(this, this, position, card), tag);
			showLoadingDialog();
		}
	}

	private void loadCards() {
		if (companyId > 0) {
			CardListRequest request = new CardListRequest();
			request.getQuery().setAction(ActionType.SEVEN);
			request.getQuery().getTable().setPage(page);
			Where where = new Where();
			where.setType(newStaffMode ? 2 : 1);
			where.setCompanyId(companyId);
			request.getQuery().getTable().setWhere(where);
			asyncApiClient.send(request, callback, 0);
		}
	}

	public static void handleCardsResponse(CompanyStaffActivity get, String jsonString) {
		get.parseCardsResponse(jsonString);
	}

	private void parseCardsResponse(String json) {
		CardListResponse response;
		try {
			response = JsonUtil.fromJson(json, CardListResponse.class);

			if (response.getQuery().getStatus() == 0) {// 请求数据成功
				totalCount = response.getQuery().getTotal();
				// A zero total swaps in the empty layout with its text. Otherwise both texts are
				// hidden.
				if (totalCount == 0) {
					emptyText.setVisibility(View.VISIBLE);
					noticeText.setVisibility(View.GONE);
					listView.setEmptyView(emptyLayout);
				} else {
					emptyText.setVisibility(View.GONE);
					noticeText.setVisibility(View.GONE);
				}
				// Page 1 replaces the list and later pages append. A null cards array adds
				// nothing, but the adapter is still notified.
				if (page == 1) {
					cards.clear();
				}
				if (response.getQuery().getCards() != null) {
					cards.addAll(response.getQuery().getCards());
				}
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Posted after success, error status or exception alike.
			handler.sendEmptyMessage(1);
		}
	}

	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogBuilder.clear();
	}
}

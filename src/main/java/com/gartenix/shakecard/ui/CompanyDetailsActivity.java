/*
 * Shows a company's detail page in a web view, using a Company passed in the intent bundle or, if
 * none was passed, one fetched from the server. onCreate reads the bundle first, then initViews
 * builds the page URL from companyId and the current user's id and loads it. It then either shows
 * the passed company or calls requestDetails, whose JSON reaches parseDetailsResponse through the
 * static handleDetailsResponse. A scroll listener switches the title bar between a transparent
 * top-of-page style and an opaque style. Edits and staff changes set needsRefresh, which makes
 * leaving the page return RESULT_OK to the caller.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.model.Company;
import com.gartenix.business.packet.CompanyDetailsRequest;
import com.gartenix.business.packet.CompanyDetailsResponse;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.CustomWebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import unnamed.DefaultCallback;
import unnamed.PreferenceUtil;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CompanyDetailsCallback;
import unnamed.ShareResultListener3;
import unnamed.CompanyDetailsWebClient;
import unnamed.CompanyDetailsJsInterface;
import unnamed.CompanyDetailsTouchListener;
import unnamed.ShareHelper;
import unnamed.ToastUtil3;

@SuppressLint("SetJavaScriptEnabled")
public class CompanyDetailsActivity extends BaseActivity {
	/**
	 * Keys inside the "INTENT_BUNDLE" extra. A serialized Company with a positive id takes
	 * precedence over EXTRA_ID.
	 */
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_COMPANY = "company";
	public static final String EXTRA_IS_EDIT = "isEdit";// 是否来自编辑页面

	/**
	 * Request codes for pages opened from here. A result for EXTRA_REQUEST_WEB_BACK makes the web
	 * view go back whatever its result code.
	 */
	public static final int EXTRA_REQUEST_EDIT_CARD = 21;
	public static final int EXTRA_REQUEST_STAFF = 22;
	public static final int EXTRA_REQUEST_WEB_BACK = 23;
	private ShareHelper shareHelper;
	private long companyId;// 企业ID
	/**
	 * Set after a finished edit or a changed staff value; onBackPressed turns it into RESULT_OK
	 * for the caller.
	 */
	private boolean needsRefresh = false;// 企业详情信息是否需要刷新
	private Company company;// 企业信息
	private LinearLayout tipLayout;
	private boolean editMode;// 打开企业名片编辑
	private CustomWebView webView;
	private TextView titleView;
	private View headerView;
	private ImageButton backButton;
	private ImageButton shareButton;
	private Button editButton;
	private String url;
	/**
	 * A RESULT_OK for this code reloads the web page. detailsRequestCode is the tag sent with the
	 * details request through asyncApiClient.
	 */
	private final int reloadRequestCode = 14;
	private final int detailsRequestCode = 1100;
	private DefaultCallback responseCallback = new CompanyDetailsCallback(this, this);
	private UMShareListener umShareListener = new ShareResultListener3(this);

	/**
	 * Static accessors give code outside this class read access to private state, given the
	 * activity instance.
	 */
	public static boolean isEditMode(CompanyDetailsActivity get) {
		return get.editMode;
	}

	public static long getCompanyId(CompanyDetailsActivity get) {
		return get.companyId;
	}

	public static Company getCompany(CompanyDetailsActivity get) {
		return get.company;
	}

	public static LinearLayout getTipLayout(CompanyDetailsActivity get) {
		return get.tipLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_details);
		onRetry();
		{// 页面跳转传值
			Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
			if (bundle != null) {
				company = (Company) bundle.getSerializable(EXTRA_COMPANY);
				// A passed company without a positive id falls back to EXTRA_ID, default 0. With
				// no bundle at all, companyId stays 0 and editMode stays false.
				if (company != null && company.getId() > 0) {
					companyId = company.getId();
				} else {
					companyId = bundle.getLong(EXTRA_ID, 0);
				}
				editMode = bundle.getBoolean(EXTRA_IS_EDIT, false);
			}
		}

		// Must follow the bundle read, because initViews builds the URL from companyId and picks
		// the edit or share button from editMode.
		initViews();

		// A passed Company is shown at once. The server is asked only when none was passed.
		if (company == null) {
			requestDetails();
		} else {
			showCompany(company);
		}

	}

	private void showCompany(Company company) {
		if (company != null) {
			setTitleText(company.getName());
			company.getStatAudit();
		}
	}

	/** 初始化界面 */
	@SuppressLint("InflateParams")
	private void initViews() {
		setTitleText("");
		titleView = (TextView) findViewById(R.id.title);
		backButton = (ImageButton) findViewById(R.id.back);
		headerView = findViewById(R.id.rl_title_bar);

		editButton = (Button) findViewById(R.id.edit);
		editButton.setVisibility(View.GONE);
		shareButton = (ImageButton) findViewById(R.id.share);
		shareButton.setImageResource(R.drawable.icon_share_white);
		shareButton.setVisibility(View.GONE);

		tipLayout = (LinearLayout) findViewById(R.id.lay_tip);
		webView = (CustomWebView) findViewById(R.id.web_company);

		// Both buttons start hidden and exactly one is shown: the done button in edit mode, share
		// otherwise.
		if (editMode) {
			editButton.setVisibility(View.VISIBLE);
			editButton.setText(getString(R.string.done));
		} else {
			// 只查看名片详情的情况下才显示分享
			shareButton.setVisibility(View.VISIBLE);
		}

		// Without a logged-in user, the userId query parameter is left empty.
		String userId = "";
		if (AppConstants.currentUser != null) {
			userId = AppConstants.currentUser.getId() + "";
		}
		url = "https://www.company-site.example/company/" + companyId + ".html?userId=" + userId;
		LogUtil.debug("url", "company_url: " + url);
		webView.removeJavascriptInterface("searchBoxJavaBredge_");
		webView.setWebViewClient(new CompanyDetailsWebClient(this, CompanyDetailsActivity.this));
		android.webkit.WebSettings ws = webView.getSettings();
		// 设置HTML触发onclick事件
		ws.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new CompanyDetailsJsInterface(this, CompanyDetailsActivity.this), "Interactive");
		// Creating the listener also applies the top-of-page title bar style in its constructor.
		webView.setOnScrollChangedlistener(new WebScrollListener());
		LogUtil.debug("SearchAddressActivity", "url: " + url);
		webView.loadUrl(url);

		shareHelper = new ShareHelper(CompanyDetailsActivity.this, umShareListener);

		// The tip overlay is shown unless the stored flag is true.
		if (!PreferenceUtil.getBoolean(this, "isFristCompanyDetail")) {
			tipLayout.setVisibility(View.VISIBLE);
		}
		tipLayout.setOnTouchListener(new CompanyDetailsTouchListener(this));
	}

	/** 如果进来的scrollView是在顶部，则使用透明的TitleBar */
	class WebScrollListener implements CustomWebView.OnScrollChangedListener {
		/**
		 * Scroll offset at which the bar switches: 90dp in pixels minus the height set on
		 * fl_web_company's layout params. These initializers run when initViews creates the
		 * listener, after setContentView, so the views exist.
		 */
		int transitionDuration = 500;
		float threshold = PreferenceUtil.dip2px(getActivity(), 90.0F)
				- findViewById(R.id.fl_web_company).getLayoutParams().height;
		/**
		 * Layer 0 is the title background and layer 1 is white. startTransition fades toward
		 * white, and reverseTransition fades back.
		 */
		TransitionDrawable transition = new TransitionDrawable(new Drawable[] {
				getResources().getDrawable(R.drawable.background_title), getResources().getDrawable(R.drawable.background_white) });
		int scrolledIcon = R.drawable.icon_share_white;
		int topIcon = R.drawable.icon_share_olive;

		public WebScrollListener() {
			headerView.setBackgroundDrawable(transition);
			backButton.setImageResource(R.drawable.back_olive);
			titleView.setVisibility(View.GONE);
			editButton.setTextColor(Color.WHITE);
			shareButton.setImageResource(topIcon);
		}

		@Override
		public void onScrollChanged2(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
			LogUtil.debug("onScrollChange", "t:" + scrollY + ",oldt:" + oldScrollY);
			// Acts only when a scroll crosses the threshold. With a threshold of 100, 80→120
			// switches to the scrolled style, 120→150 or 40→60 changes nothing, and 120→90
			// switches back. This keeps the transition from restarting on every event.
			if ((scrollY >= threshold && oldScrollY >= threshold) || (scrollY < threshold && oldScrollY < threshold)) {
				return;
			}
			if (scrollY >= threshold) {
				transition.startTransition(transitionDuration);
				backButton.setImageResource(R.drawable.back_seletor);
				titleView.setVisibility(View.VISIBLE);
				editButton.setTextColor(getResources().getColor(R.color.color_text_captcher_gray));
				shareButton.setImageResource(scrolledIcon);
			} else {
				transition.reverseTransition(transitionDuration);
				backButton.setImageResource(R.drawable.back_olive);
				titleView.setVisibility(View.GONE);
				editButton.setTextColor(Color.WHITE);
				shareButton.setImageResource(topIcon);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the share SDK first, whatever its request code.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case reloadRequestCode:
			if (resultCode == RESULT_OK) {
				webView.reload();
			}
			break;
		case EXTRA_REQUEST_EDIT_CARD:// 编辑名片后回到明片详情
			if (resultCode == RESULT_OK) {// 名片编辑完成后，返回到名片详情
				editButton.setVisibility(View.GONE);
				needsRefresh = true;// 编辑过名片，要回刷企业名片列表界面
				webView.reload();
				requestDetails();
			}
			break;
		case EXTRA_REQUEST_STAFF:// 查看员工信息后回到此页面
			if (resultCode == RESULT_OK) {
				long newStaff = data.getLongExtra(CompanyStaffActivity.EXTRA_NEW_STAFF, 0);
				// A null company counts as a change, so needsRefresh is set.
				if (company == null || company.getStatAudit() != newStaff) {
					needsRefresh = true;// 员工有变化，要回刷企业列表和企业名片列表界面
				}
			}
			break;
		case EXTRA_REQUEST_WEB_BACK:
			webView.goBack();
			break;
		}

	}

	@Override
	public void onClick_Event(View view) {
		super.onClick_Event(view);
		switch (view.getId()) {
		case R.id.edit:// 编辑名片
			Bundle bundle = new Bundle();
			// The id is sent under the literal "id", the same key as EXTRA_ID.
			bundle.putLong("id", companyId);
			startPageForResult(this, EditCompanyCardActivity.class, bundle, EXTRA_REQUEST_EDIT_CARD);
			break;

		case R.id.share:
			// Sharing does nothing until company details are available.
			if (company != null) {
				shareHelper.shareCompany(company);
				shareHelper.showSharePanel();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Web history is walked back first. The activity finishes only when there is none left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			if (needsRefresh) {// 需要刷新信息
				// Without needsRefresh no result is set, so the caller gets Android's default
				// RESULT_CANCELED.
				setResult(Activity.RESULT_OK, getIntent());
			}
			super.onBackPressed();
		}
	}

	/** 从服务器拿详情信息 */
	private void requestDetails() {
		CompanyDetailsRequest request = new CompanyDetailsRequest();
		request.getQuery().setId(companyId);
		asyncApiClient.send(request, responseCallback, detailsRequestCode);
	}

	public static void handleDetailsResponse(CompanyDetailsActivity get, String jsonString) {
		get.parseDetailsResponse(jsonString);
	}

	private void parseDetailsResponse(String json) {
		CompanyDetailsResponse response;
		try {
			response = JsonUtil.fromJson(json, CompanyDetailsResponse.class);
			// Status 0 replaces company and retitles the page, and any other status shows the
			// server's desc text. A parse failure or a missing query object lands in the catch and
			// shows a generic failure toast.
			if (response.getQuery().getStatus() == 0) {// 请求数据成功
				company = response.getQuery().getCompany();
				showCompany(company);
			} else {
				ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil3.show(this, "获取企业信息失败");
		}
	}

	/**
	 * WebScrollListener calls this to get a Context for the dp conversion.
	 */
	public Activity getActivity() {
		return this;
	}

}

/*
 * Shows the details of a discount or activity in a web view, with the page URL built from the
 * activity id. The id and an optional serialized Activity come from the "INTENT_BUNDLE" extra.
 * When no Activity object is passed, it is fetched through FavorableRequestCallback and
 * parseActivityDetails, and sharing stays inactive until it arrives. Sharing goes through
 * ShareHelper and the Umeng share API, which also needs onActivityResult forwarded to it.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gartenix.business.model.Activity;
import com.gartenix.business.packet.ActivityDetailsRequest;
import com.gartenix.business.packet.ActivityDetailsResponse;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.CustomWebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CompanyWebBridge;
import unnamed.CompanyWebViewClient;
import unnamed.DefaultCallback;
import unnamed.FavorableRequestCallback;
import unnamed.FavorableShareListener;
import unnamed.JsonUtil;
import unnamed.ShareHelper;
import unnamed.ToastUtil3;

/**
 * 优惠详情界面
 */
public class FavorableDetailsActivity extends BaseActivity {

    /**
     * 是否为用户自己公司的标志, 为 true 时显示统计按钮
     */
    public static final String KEY_SELF_COMPANY = "self_company";
    /**
     * 优惠或活动的 id, long 型
     */
    public static final String KEY_ID = "id";
    /**
     * Key for a serialized Activity; when present, its id overrides the one under KEY_ID.
     */
    public static final String KEY_ACTIVITY = "activity";

    private CustomWebView webView;

    private boolean selfCompany;
    /**
     * Stays 0 when no bundle is passed and becomes -1 when the bundle lacks KEY_ID; either way it
     * still forms the page URL.
     */
    private long activityId;
    private Activity activity;
    private String pageUrl;

    /**
     * 分享类处理
     */
    private ShareHelper shareHelper;
    /**
     * Tag passed with the details request to the async client.
     */
    private final int requestCode = 1100;
    private DefaultCallback responseCallback = new FavorableRequestCallback(this, this);
    /**
     * 友盟分享回调
     */
    private UMShareListener shareListener = new FavorableShareListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorable_details);
        Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
        if (bundle != null) {
            selfCompany = bundle.getBoolean(KEY_SELF_COMPANY);
            // A passed Activity takes precedence: its id replaces this one, and no details request
            // is sent.
            activityId = bundle.getLong(KEY_ID, -1);
            activity = (Activity) bundle.getSerializable(KEY_ACTIVITY);
            if (activity != null) {
                activityId = activity.getId();
            }
        }
        initWebView();
        if (activity == null) {
            loadActivityDetails();
        }
    }

    private void initWebView() {
        findViewById(R.id.btn_statistics).setVisibility(selfCompany ? View.VISIBLE : View.GONE);
        webView = (CustomWebView) findViewById(R.id.webView);
        // For example, id 42 gives ACTIVITY_URL followed by "42.html".
        pageUrl = AppConstants.ACTIVITY_URL + activityId + ".html";

        webView.removeJavascriptInterface("searchBoxJavaBredge_");
        webView.setWebViewClient(new DetailsWebViewClient(this));
        // Page scripts can call CompanyWebBridge under the name "Interactive".
        webView.addJavascriptInterface(new CompanyWebBridge(this), "Interactive");
        webView.loadUrl(pageUrl);
        shareHelper = new ShareHelper(this, shareListener);
    }

    @Override
    public void onClick_Event(View v) {
        super.onClick_Event(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_share:
                // Does nothing until an Activity was passed in or loaded by parseActivityDetails.
                if (activity != null) {
                    shareHelper.shareActivity(activity);
                    shareHelper.showSharePanel();
                }
                break;
            case R.id.btn_statistics: {
                Bundle bundle = new Bundle();
                // The statistics button is only visible when selfCompany is true; the activity id
                // is placed in the page's query string.
                bundle.putString("url", String.format("http://www.cardapp.example/activity/activityYear.html?activityId=%d", activityId));
                startPageWithBundle(this, StatisticsActivity.class, bundle);
            } break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web view's history and closes the screen only when none is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void loadActivityDetails() {
        ActivityDetailsRequest request = new ActivityDetailsRequest();
        request.getQuery().setId(activityId);
        asyncApiClient.send(request, responseCallback, requestCode);
    }

    public static void handleDetailsResponse(FavorableDetailsActivity activity, String jsonStr) {
        activity.parseActivityDetails(jsonStr);
    }

    private void parseActivityDetails(String jsonStr) {
        try {
            ActivityDetailsResponse detailsResponse = JsonUtil.fromJson(jsonStr, ActivityDetailsResponse.class);
            // Status 0 stores the activity and so enables sharing; otherwise the server's
            // description is shown as a toast and activity stays null. Exceptions are only
            // printed.
            if (detailsResponse.getQuery().getStatus() == 0) {
                activity = detailsResponse.getQuery().getActivity();
            } else {
                ToastUtil3.show(this, detailsResponse.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 继承CompanyWebViewClient, 实现页加载状时的控制操作交给此类
     */
    class DetailsWebViewClient extends CompanyWebViewClient {

        public DetailsWebViewClient(BaseActivity hostActivity) {
            super(hostActivity);
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on at both page start and finish, so every page loaded in
            // this view, including followed links, runs scripts.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            FavorableDetailsActivity.this.dismissProgressDialog();
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
            // Each page start shows the progress dialog, and onPageFinished dismisses it.
            FavorableDetailsActivity.this.showProgressDialog();
        }
    }

    /**
     * Returns this screen as the platform Activity type, because the simple name Activity in this
     * class refers to the business model.
     */
    public android.app.Activity getHostActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the Umeng share API can complete shares that return through another
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}

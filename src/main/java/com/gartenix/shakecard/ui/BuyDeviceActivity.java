/*
 * Shows the shop's web pages in a WebView inside a pull-to-refresh container, under a native menu
 * bar for chat, orders and sharing. Links on the home page's host stay in the WebView and hide the
 * bar, while links to any other host open in an external viewer. Back steps through the WebView
 * history first, showing the bar again, and closes the screen only when no history is left. Share
 * results are forwarded to the UMShareAPI in onActivityResult.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.NoPullToRefreshWebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.BuyDeviceShareListener;
import unnamed.CompanyWebBridge;
import unnamed.PullToRefreshBase;
import unnamed.ShareHelper;

public class BuyDeviceActivity extends BaseActivity {
    private LinearLayout navBar;
    private WebView webView;
    private NoPullToRefreshWebView webContainer;
    private BaseDialog loadingDialog8;
    ArrayList<String> urlHistory;
    private ShareHelper shareHelper;
    /**
     * The host of this URL decides which links stay inside the WebView.
     */
    public String homeUrl = "http://www.cardapp.example/html/APPindex.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_device);
        initWebView();
    }
    private UMShareListener shareListener = new BuyDeviceShareListener(this);
    private void initWebView() {
        webContainer = (NoPullToRefreshWebView) findViewById(R.id.web_container);
        // Pulling is allowed only from the top of the page.
        webContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        webContainer.clearLoadingLabels();
        // All loading and back navigation act on the WebView held by the container.
        webView = webContainer.getRefreshableView();
        loadingDialog8 = new BaseDialog(this);
        navBar = (LinearLayout) findViewById(R.id.ll_std_menu);
        loadingDialog8.setCancelable(true);
        loadingDialog8.setCanceledOnTouchOutside(true);
        webView.removeJavascriptInterface("searchBoxJavaBredge_");
        webView.setWebViewClient(new BuyWebViewClient());
        // Page scripts can reach CompanyWebBridge as a global object named "Interactive".
        webView.addJavascriptInterface(new CompanyWebBridge(this), "Interactive");
        webView.loadUrl(homeUrl);
        // shareListener is already set here, because field initialisers run before onCreate.
        shareHelper = new ShareHelper(this, shareListener);
    }

    @Override
    public void onClick_Event(View v) {
        super.onClick_Event(v);
        Bundle bundle;
        switch(v.getId()){
            case R.id.ll_chat:
                bundle = new Bundle();
                // The chat screen receives the static MessageFragment.currentUserId under "id".
                bundle.putLong("id", MessageFragment.currentUserId);
                startPageWithBundle(this, TalkActivity.class, bundle);
                break;
            case R.id.ll_order:
                startPage(this, OrderDetailActivity.class);
                break;
            case R.id.ll_share:
                shareHelper.shareApp();
                // The share content is set before the panel opens.
                shareHelper.showSharePanel();
                break;
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(webView.canGoBack()) {
            webView.goBack();
            // Going back restores the bar that an in-app link hid.
            navBar.setVisibility(View.VISIBLE);
        }
        else super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the share screens on to the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private class BuyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A page off the shop's host opens in the browser, away from the bridge.
            if (!Uri.parse(homeUrl).getHost().equals(Uri.parse(url).getHost())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            navBar.setVisibility(View.GONE);
            // Returning the default lets the WebView load the page itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on at every page start and finish, because initWebView never
            // enables it.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // The loading dialog inherited from BaseActivity is shown when a page starts and
            // dismissed when it finishes; loadingDialog8 is not used here.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
            if (loadingDialog != null && !loadingDialog.isShowing() ) {
                loadingDialog.show();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}

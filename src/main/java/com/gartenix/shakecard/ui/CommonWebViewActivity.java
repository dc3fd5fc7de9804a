/*
 * Shows one web page in a WebView, with the URL and title taken from the intent's "INTENT_BUNDLE".
 * setupWebView enables JavaScript, registers a CompanyWebBridge under the name "Interactive" and
 * loads the page. The inner WebClient shows the loading indicator when a page starts and hides it
 * when the page finishes. onBackPressed steps back through the WebView's history before leaving
 * the activity. When the title matches the version_history string, a preference flag is set and a
 * script call runs after each load.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.gartenix.shakecard.R;

import unnamed.BaseActivity;
import unnamed.CompanyWebBridge;
import unnamed.CompanyWebViewClient;
import unnamed.PreferenceUtil;

/**
 * 通用web activity(仅有返回功能)
 *
 */
public class CommonWebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";

	/**
	 * 网页浏览url
	 **/
	private String url = "";
	/**
	 * title 新页面传过来的title
	 **/
	private String title = "";
	/**
	 * 打开的网页对象
	 **/
	private WebView webView;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_webview);
		onRetry();
		
		setupWebView();
	}
	
	/**
	 * 设置WebView属性，能够执行Javascript脚本等
	 */
	@SuppressLint("SetJavaScriptEnabled") private void setupWebView() {
		((ImageButton) findViewById(R.id.text_right_button)).setVisibility(View.GONE);
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		// Without a bundle, title and url keep their empty defaults. With a bundle, an absent key
		// makes them null, which is why title is null-checked below.
		if (bundle != null) {
			title = bundle.getString(EXTRA_TITLE);
			url = bundle.getString(EXTRA_URL);
			if (!TextUtils.isEmpty(title)) {
				setTitleText(title);
			}
		}
		
		// The trimmed title is compared with the version_history resource. On a match, true is
		// stored under "about_new".
		if (title != null && getResources().getString(R.string.version_history).equals(title.trim())) {
			PreferenceUtil.putBoolean(this, "about_new", true);
		}
		webView = (WebView) findViewById(R.id.webview);
		
		webView.getSettings().setJavaScriptEnabled(true);			// 设置WebView属性，运行执行js脚本
		webView.removeJavascriptInterface("searchBoxJavaBredge_");  // 移除漏洞
		webView.addJavascriptInterface(new CompanyWebBridge(this, 0l), "Interactive"); 	//添加js回调
		webView.setWebViewClient(new WebClient(this));
		webView.loadUrl(url);
	}

	/**
	 * WebView侦听类
	 *
	 */
	class WebClient extends CompanyWebViewClient {

		public WebClient(BaseActivity activity) {
			super(activity);
		}

		// 在WebView中响应链接跳转
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		// 开始进入网页
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showLoading();					// 显示进度提示
			super.onPageStarted(view, url, favicon);
		}

		@Override
		@SuppressLint("SetJavaScriptEnabled")
		// 网页加载完毕
		public void onPageFinished(WebView view, String url) {
			hideLoading();	// 取消进度提示
			WebSettings webSettings = view.getSettings();								// 获取设置对象
			webSettings.setJavaScriptEnabled(true);											// 打开JS脚本使用权限
			super.onPageFinished(view, url);
			if (CommonWebViewActivity.this.title != null	// 版本更新记录页传递版本号
					&& CommonWebViewActivity.this.title
							.equals(CommonWebViewActivity.this.getString(R.string.version_history))) {
				// This runs after every finished load, including pages reached through links, as
				// long as the title equals version_history.
				webView.loadUrl("javascript: setVersion('2.3')");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first walks the pages visited inside the WebView. It closes the activity only when
		// no history is left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}

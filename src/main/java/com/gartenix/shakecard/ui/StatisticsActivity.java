/*
 * Shows a web page in a WebView with JavaScript on, taking the address from the "url" entry of the
 * "INTENT_BUNDLE" bundle in the launching intent. onCreate sets the layout and title bar before
 * reading url. initWebView runs last because it loads url only when it is not null, and leaves the
 * view blank otherwise. The back key steps back through the page history before it leaves the
 * activity.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gartenix.shakecard.R;

import unnamed.CompanyWebBridge;
import unnamed.BaseActivity;
import unnamed.StatisticsWebViewClient;

public class StatisticsActivity extends BaseActivity {
	
	public static final String URL_KEY = "url";
	
	private WebView webView;
	
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics_layout);
		initTitleBar();

		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if(bundle != null) {
			url = bundle.getString(URL_KEY);
		}
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		setTitleText("");
		View backButton = findViewById(R.id.back_btn);
		backButton.setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.web_view);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.removeJavascriptInterface("searchBoxJavaBredge_");
		// Page scripts reach the bridge object, built with this activity and 0L, under the name
		// "Interactive".
		webView.addJavascriptInterface(new CompanyWebBridge(StatisticsActivity.this, 0L), "Interactive");
		webView.setWebViewClient(new StatisticsWebViewClient(this, this));
		if(url != null) {
			webView.loadUrl(url);
		}
	}
	
	@Override
	public void onBackPressed() {
		if(webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
	public Activity getActivity() {
		return this;
	}
}

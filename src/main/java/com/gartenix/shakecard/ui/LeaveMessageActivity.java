/*
 * Shows a message page in a WebView. It loads the url passed in the intent bundle with JavaScript
 * on and a CompanyWebBridge exposed as Interactive. MessageWebViewClient shows the loading
 * indicator on each page start and hides it on finish. It closes the screen when a navigation
 * after the first page reaches a card or company details address.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.CustomWebView;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CompanyWebBridge;
import unnamed.CompanyWebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class LeaveMessageActivity extends BaseActivity {
	private CustomWebView webView;
	private String url;
	/**
	 * Stays false until the first onPageStarted, so the starting url never closes the screen.
	 */
	private boolean firstPageLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_message_activity);
		initActionBar();
		Bundle bundle = this.getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			url = bundle.getString("url");
		}
		initWebView();
	}

	private void initWebView() {
		setTitleText("留言");
		this.webView = (CustomWebView) findViewById(R.id.leave_message_wv);
		// That interface name is removed before JavaScript is enabled and the bridge is added.
		this.webView.removeJavascriptInterface("searchBoxJavaBredge_");
		this.webView.setWebViewClient(new MessageWebViewClient(this));
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.addJavascriptInterface(new CompanyWebBridge(this), "Interactive");
		this.webView.loadUrl(url);
	}

	class MessageWebViewClient extends CompanyWebViewClient {
		public MessageWebViewClient(BaseActivity activity) {
			super(activity);
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is enabled again on every finished page, on the view that reports it.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			LeaveMessageActivity.this.hideLoading();
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LeaveMessageActivity.this.showLoading();
			if(url!=null) {
				// the first page is the message page itself; later card or company pages close it
				if(!firstPageLoaded) {
					firstPageLoaded = true;
				} else {
					if(url.contains(AppConstants.CARD_DETAILS_URL) || url.contains(AppConstants.COMPANY_DETAILS_URL)) {
						finish();
					}
				}
			}
			
		}
	}
}

/*
 * Wraps a WebView in PullToRefreshBase. The base class calls isReadyForPullStart and
 * isReadyForPullEnd to decide whether a pull may begin. The WebChromeClient set in init ends the
 * refresh indicator once a page load reports full progress.
 */
package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import unnamed.PullRefreshCallback;
import unnamed.PullToRefreshBase;

/** Pull-to-refresh WebView: pulling at the top reloads (PullRefreshCallback); refresh ends at progress 100. */
public class NoPullToRefreshWebView extends PullToRefreshBase<WebView> {

	public NoPullToRefreshWebView(Context context) {
		super(context);
		init();
	}

	public NoPullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnRefreshListener(new PullRefreshCallback(this));
		// This chrome client replaces any the inner WebView already had, so its progress reports
		// reach this hook.
		getRefreshableView().setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					onRefreshComplete();
				}
			}
		});
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		WebView webView = new WebView(context, attrs);
		// The layout's id stays with the outer container
		webView.setId(View.NO_ID);
		return webView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A pull from the top is allowed only when the page is scrolled fully up.
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		WebView webView = getRefreshableView();
		// Content height is in CSS pixels and scale converts it to screen pixels. For example,
		// 1000 × 1.5 = 1500, so with a 600 px tall view the end is reached at scrollY 900.
		float contentHeight = (float) Math.floor(webView.getContentHeight() * webView.getScale());
		return webView.getScrollY() >= contentHeight - webView.getHeight();
	}

	public void clearLoadingLabels() {
		// Empty labels hide the text shown while pulling, before release and during refresh.
		setPullLabel("");
		setReleaseLabel("");
		setRefreshingLabel("");
	}

	public void reload() {
		getRefreshableView().reload();
	}
}

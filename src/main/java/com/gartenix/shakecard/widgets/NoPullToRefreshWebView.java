package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import unnamed.PullRefreshCallback;
import unnamed.PullToRefreshBase;

/**
 * 可下拉刷新的 WebView 容器：在页面顶部下拉就重新加载页面（PullRefreshCallback），页面加载完
 * （进度到 100）时刷新结束。clearLoadingLabels 去掉下拉时的提示文字。
 */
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
		// 布局里的 id 留给外面的容器
		webView.setId(View.NO_ID);
		return webView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		WebView webView = getRefreshableView();
		float contentHeight = (float) Math.floor(webView.getContentHeight() * webView.getScale());
		return webView.getScrollY() >= contentHeight - webView.getHeight();
	}

	/** 去掉下拉、松开和刷新时的提示文字 */
	public void clearLoadingLabels() {
		setPullLabel("");
		setReleaseLabel("");
		setRefreshingLabel("");
	}

	/** 重新加载当前页面 */
	public void reload() {
		getRefreshableView().reload();
	}
}

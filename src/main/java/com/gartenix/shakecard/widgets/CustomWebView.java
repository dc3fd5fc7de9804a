/*
 * A WebView that passes each scroll change, with new and old offsets, to one optional listener
 * after the base class has handled it.
 */
package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** WebView reporting each scroll to OnScrollChangedListener; the details page restyles its title bar by it. */
public class CustomWebView extends WebView {

	public interface OnScrollChangedListener {
		void onScrollChanged2(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
	}

	/**
	 * Only one listener is held: setting another replaces it, and setting null stops the
	 * callbacks.
	 */
	private OnScrollChangedListener onScrollChangedListener;

	public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public OnScrollChangedListener getOnScrollChangedlistener() {
		return onScrollChangedListener;
	}

	public void setOnScrollChangedlistener(OnScrollChangedListener listener) {
		this.onScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The base call runs first, so the WebView's own scroll state is already updated when the
		// listener reads it.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged2(l, t, oldl, oldt);
		}
	}
}

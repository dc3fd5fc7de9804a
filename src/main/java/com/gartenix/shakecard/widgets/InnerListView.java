package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 放在 ScrollView 里的 ListView（如公司名联想列表）：手指按下时让外层 ScrollView 不拦截触摸，
 * 列表自己滚动；抬起或取消后外层恢复滚动。
 */
public class InnerListView extends ListView {

	private ScrollView parentScrollView;

	public InnerListView(Context context) {
		super(context);
	}

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			setParentScrollAble(false);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setParentScrollAble(true);
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setParentScrollAble(true);
		}
		return super.onTouchEvent(ev);
	}

	/** 外层 ScrollView 是否可以拦截触摸来滚动 */
	private void setParentScrollAble(boolean scrollable) {
		if (parentScrollView != null) {
			parentScrollView.requestDisallowInterceptTouchEvent(!scrollable);
		}
	}
}

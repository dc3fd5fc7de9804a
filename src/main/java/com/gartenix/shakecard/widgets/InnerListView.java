/*
 * Lets a ListView scroll inside a ScrollView. From the moment a finger goes down on the list until
 * it lifts or the gesture is cancelled, the parent set through setParentScrollView is asked not to
 * intercept touches. With no parent set, it behaves as a plain ListView.
 */
package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/** ListView inside a ScrollView (e.g. company name suggestions): while touched the ScrollView does not intercept, so the list scrolls. */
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
			// ACTION_DOWN reaches this method before the list handles anything, so the parent is
			// blocked for the whole gesture.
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
		// Re-enabling here as well matters because once the list consumes the gesture itself,
		// later events no longer pass through onInterceptTouchEvent.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setParentScrollAble(true);
		}
		return super.onTouchEvent(ev);
	}

	/** Whether the outer ScrollView may intercept touches to scroll */
	private void setParentScrollAble(boolean scrollable) {
		if (parentScrollView != null) {
			// true blocks interception. The framework also clears this request when a new gesture
			// starts.
			parentScrollView.requestDisallowInterceptTouchEvent(!scrollable);
		}
	}
}

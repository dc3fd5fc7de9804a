/*
 * A ViewPager that records each child's disallow-intercept request and, for events with more than
 * one pointer while that request is active, lifts it just for that dispatch and then puts it back,
 * so the pager can still act on multi-finger gestures.
 */
package com.gartenix.app.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MutipleTouchViewPager extends ViewPager {
    /**
     * Tracks the last value passed to requestDisallowInterceptTouchEvent, including the pager's
     * own calls below.
     */
    private boolean disallowIntercept = false;

    public MutipleTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutipleTouchViewPager(Context context) {
        super(context);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret;
        // 多指触摸时临时允许拦截，让 ViewPager 自己处理
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            ret = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
        } else {
            ret = super.dispatchTouchEvent(ev);
        }
        return ret;
    }
}

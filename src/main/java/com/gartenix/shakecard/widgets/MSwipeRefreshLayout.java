package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/** Swipe refresh checking the list from setViewGroup (even if not a direct child): pulling down scrolls it until it is at the top. */
public class MSwipeRefreshLayout extends SwipeRefreshLayout {

	private ViewGroup viewGroup;

	public MSwipeRefreshLayout(Context context) {
		super(context);
	}

	public MSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewGroup(ViewGroup viewGroup) {
		this.viewGroup = viewGroup;
	}

	@Override
	public boolean canChildScrollUp() {
		if (viewGroup == null) {
			return super.canChildScrollUp();
		}
		if (viewGroup instanceof AbsListView) {
			AbsListView list = (AbsListView) viewGroup;
			if (list.getChildCount() == 0) {
				return false;
			}
			View first = list.getChildAt(0);
			return list.getFirstVisiblePosition() > 0 || first.getTop() < list.getPaddingTop();
		}
		return viewGroup.canScrollVertically(-1);
	}
}

package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 下拉刷新布局，滚动判断看 setViewGroup 指定的列表（它不是直接子 View 时也能用）：列表没滚到顶时
 * 下拉交给列表滚动，不触发刷新。
 */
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

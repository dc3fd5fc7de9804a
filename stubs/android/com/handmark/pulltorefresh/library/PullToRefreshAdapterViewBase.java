// Stands in for Android-PullToRefresh 2.1.1 (PullToRefreshAdapterViewBase); the served apklib has no
// classes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import unnamed.PullToRefreshBase;

/**
 * Pull-to-refresh around a list or grid: adapter, item clicks and the empty view go to the
 * refreshable view.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/**
	 * Shows the view while the adapter is empty. As in the library, the view is moved from its
	 * parent into this container, centred over the list.
	 */
	public final void setEmptyView(View emptyView) {
		if (emptyView != null) {
			emptyView.setClickable(true);
			ViewParent parent = emptyView.getParent();
			if (parent != getRefreshableViewWrapper()) {
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(emptyView);
				}
				ViewGroup.LayoutParams old = emptyView.getLayoutParams();
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						old != null ? old.width : ViewGroup.LayoutParams.WRAP_CONTENT,
						old != null ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
				getRefreshableViewWrapper().addView(emptyView, lp);
			}
		}
		getRefreshableView().setEmptyView(emptyView);
	}

	@Override
	protected boolean isReadyForPullStart() {
		T list = getRefreshableView();
		if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
			return true;
		}
		if (list.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = list.getChildAt(0);
		return first == null || first.getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T list = getRefreshableView();
		if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
			return true;
		}
		int last = list.getCount() - 1;
		if (list.getLastVisiblePosition() < last) {
			return false;
		}
		View lastChild = list.getChildAt(last - list.getFirstVisiblePosition());
		return lastChild == null || lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}

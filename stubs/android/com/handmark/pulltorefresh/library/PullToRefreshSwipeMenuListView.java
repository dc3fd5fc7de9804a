// Stands in for the pull-to-refresh SwipeMenuListView that the app's build carried next to
// Android-PullToRefresh 2.1.1; no published library has it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * Pull-to-refresh around a SwipeMenuListView (rows with swipe menus). The inner list takes the
 * layout's attributes and the id android.R.id.list.
 */
public class PullToRefreshSwipeMenuListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

	public PullToRefreshSwipeMenuListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
		SwipeMenuListView listView = new SwipeMenuListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}
}

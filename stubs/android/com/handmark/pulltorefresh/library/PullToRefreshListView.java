// Stands in for Android-PullToRefresh 2.1.1 (PullToRefreshListView); the served apklib has no
// classes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. The inner ListView takes the layout's attributes and the id
 * android.R.id.list, as in the library.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		// the library's header loading frame (ptrListViewExtrasEnabled): list positions start at 1
		listView.addHeaderView(new FrameLayout(context), null, false);
		return listView;
	}
}

/*
 * Hooks grid scrolling into ImageLoaderHelper: one call when scrolling stops, another on any other
 * scroll state.
 */
package unnamed;

import android.widget.AbsListView;

class PhotoScrollListener implements android.widget.AbsListView.OnScrollListener {

	final PhotoSelectFragment fragment;

	PhotoScrollListener(PhotoSelectFragment photoSelectFragment) {
		super();
		fragment = photoSelectFragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0 is AbsListView.SCROLL_STATE_IDLE; touch scrolling and flinging both take the else
		// branch.
		if (scrollState == 0) {
			ImageLoaderHelper.onScrollIdle();
		} else {
			ImageLoaderHelper.resumeTasks();
		}
	}

}

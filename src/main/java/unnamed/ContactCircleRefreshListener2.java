/*
 * Turns pull gestures on the circle list into page changes on the fragment: pull-down reloads page
 * 1, and pull-up fetches the next page.
 */
package unnamed;

import android.widget.ListView;

class ContactCircleRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final ContactCircleFragment fragment;

	ContactCircleRefreshListener2(ContactCircleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.pageIndex = 1;
		fragment.loadMessages();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// load the next page of 10 only while more items remain
		if (fragment.totalCount > fragment.pageIndex * 10) {

			// With totalCount 25, page 2 gives 25 > 20 and loads page 3; page 3 gives 25 > 30,
			// which fails, so MSG_REFRESH_FAILED is sent instead.
			fragment.pageIndex++;
			fragment.loadMessages();
		} else {
			fragment.handler.sendEmptyMessage(ContactCircleFragment.MSG_REFRESH_FAILED);
		}
	}
}

/*
 * Drives paging for the contact-circle list: pulling down resets to page 1 and reloads, and
 * pulling up loads the next page if items remain.
 */
package unnamed;

import android.widget.ListView;

import com.gartenix.shakecard.ui.ContactCircleActivity;

public class ContactCircleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final ContactCircleActivity activity;

	public ContactCircleRefreshListener(ContactCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		ContactCircleActivity.setPage(activity, 1);
		ContactCircleActivity.refreshMessages(activity);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each page counts as 10 items. With total 25 at page 2, 25 > 20, so page 3 is requested;
		// at page 3, 25 > 30 fails and message 3 ends the refresh with a no-more-data notice.
		if (ContactCircleActivity.getTotal(activity) > ContactCircleActivity.getPage(activity) * 10) {
			ContactCircleActivity.setPage(activity, ContactCircleActivity.getPage(activity) + 1);
			ContactCircleActivity.refreshMessages(activity);
		} else {
			activity.handler.sendEmptyMessage(3);
		}
	}

}

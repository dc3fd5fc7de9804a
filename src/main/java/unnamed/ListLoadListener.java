/*
 * Refresh listener for the history list with two callbacks. a restarts from page one and reloads.
 * b loads the next page of ten only while more cards remain; otherwise it asks the screen's
 * handler to end the refresh with a notice.
 */
package unnamed;

import android.widget.ListView;

import com.gartenix.shakecard.ui.ShakeHistoryActivity;

public class ListLoadListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final ShakeHistoryActivity activity;

	public ListLoadListener(ShakeHistoryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
		ShakeHistoryActivity.setCurrentPage(activity, 1);
		ShakeHistoryActivity.loadCards(activity);
	}

	@Override
	public void b(PullToRefreshBase<ListView> refreshView) {
		// Pages hold ten cards. With 25 in total on page 2, 25 > 20, so page 3 loads; on page 3,
		// 25 > 30 fails and message 3 is sent.
		if (ShakeHistoryActivity.getTotalCount(this.activity) > ShakeHistoryActivity.getCurrentPage(this.activity) * 10) {
			ShakeHistoryActivity.setCurrentPage(this.activity, ShakeHistoryActivity.getCurrentPage(this.activity) + 1);
			ShakeHistoryActivity.loadCards(this.activity);
		} else {
			this.activity.handler.sendEmptyMessage(3);  
		}
	}
}

/*
 * Pull-to-refresh listener: a resets to page 1 and reloads, while b loads the next page only while
 * more items remain, counting 10 items per page.
 */
package unnamed;

import android.widget.ListView;

import com.gartenix.shakecard.ui.RecommendCodeActivity;

public class RecommendCodeRefreshListener implements btm.f<ListView> {

	final RecommendCodeActivity activity;
	
	public RecommendCodeRefreshListener(RecommendCodeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void a(btm<ListView> refreshView) {
		RecommendCodeActivity.setCurrentPage(activity, 1);
		RecommendCodeActivity.reloadRecommendList(activity);
	}

	@Override
	public void b(btm<ListView> refreshView) {
		// Example: 25 items on page 2 gives 25 > 20, so page 3 loads; on page 3, 25 > 30 fails and
		// message 3 is sent instead.
		if(RecommendCodeActivity.getTotalCount(activity) > RecommendCodeActivity.getCurrentPage(activity) * 10){
			RecommendCodeActivity.setCurrentPage(activity, RecommendCodeActivity.getCurrentPage(activity) + 1);
			RecommendCodeActivity.reloadRecommendList(activity);
		} else {
			// Message 3 ends the refresh and reports that there is no more data.
			activity.handler.sendEmptyMessage(3);
		}
	}
}

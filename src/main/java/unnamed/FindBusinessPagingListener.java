/*
 * Pull-to-refresh listener for the find-business list. Method a reloads page 1 and method b loads
 * the next page, both for AppConstants.previousRegionId, with a page size of 10.
 */
package unnamed;

import android.widget.ListView;

import com.gartenix.shakecard.ui.FindBusinessActivity;

public class FindBusinessPagingListener implements btm.f<ListView> {
    final FindBusinessActivity activity;

    public FindBusinessPagingListener(FindBusinessActivity activity) {
        super();
        this.activity = activity;
    }

    // Reloads from the first page.
    public void a(btm<ListView> refreshView) {
        FindBusinessActivity.setPageIndex(this.activity, 1);
        FindBusinessActivity.loadCompanies(this.activity, AppConstants.previousRegionId);
    }

    // Loads the next page of 10 items, or reports that everything is loaded.
    public void b(btm<ListView> refreshView) {
        // E.g. with a total of 25, pages 2 and 3 load because 25 > 10 and 25 > 20. At page 3, 25
        // <= 30, so message 3 tells the handler that nothing is left.
        if(FindBusinessActivity.getTotalCount(this.activity) <= FindBusinessActivity.getPageIndex(this.activity) * 10) {
            this.activity.handler.sendEmptyMessage(3);
            return;
        }

        FindBusinessActivity.setPageIndex(this.activity, FindBusinessActivity.getPageIndex(this.activity) + 1);
        FindBusinessActivity.loadCompanies(this.activity, AppConstants.previousRegionId);
    }
}

package unnamed;

import android.widget.ListView;

import com.gartenix.shakecard.ui.CompanyActivitesActivity;

public class CompanyActivitiesRefreshListener implements btm.f<ListView> {
    final CompanyActivitesActivity activity;

    public CompanyActivitiesRefreshListener(CompanyActivitesActivity activity) {
        this.activity = activity;
    }

    // Refresh: reload from the first page
    @Override
    public void a(btm<ListView> refreshView) {
        CompanyActivitesActivity.setPage(activity, 1);
        CompanyActivitesActivity.requestActivityList(activity, CompanyActivitesActivity.getPageCount(activity));
    }

    // Load the next page while more items remain, else report that there is no more data
    @Override
    public void b(btm<ListView> refreshView) {
        // Assumes 20 items per page. With a total of 45: page 2 gives 45 > 40 and loads page 3,
        // while page 3 gives 45 > 60, false.
        if (CompanyActivitesActivity.getTotal(activity) > CompanyActivitesActivity.getPage(activity) * 20) {
            CompanyActivitesActivity.setPage(activity, CompanyActivitesActivity.getPage(activity) + 1);
            CompanyActivitesActivity.requestActivityList(activity, CompanyActivitesActivity.getPageCount(activity));
        } else {
            // Message 2 makes the handler show the no-more-data toast.
            activity.handler.sendEmptyMessage(2);
        }
    }
}

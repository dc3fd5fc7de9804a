/*
 * Turns pull gestures on the company list into requests: pulling down reloads all three lists from
 * page 1, pulling up fetches the next company page.
 */
package unnamed;

import android.widget.ListView;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ActivityListFragment fragment;

    PullRefreshListener(ActivityListFragment activityListFragment) {
        fragment = activityListFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.companyPage = 1;
        fragment.loadCompanies(fragment.categoryId, ActivityListFragment.regionId);
        fragment.loadActivities(fragment.categoryId, ActivityListFragment.regionId);
        fragment.loadAds();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Another page exists only while the total exceeds pages loaded times 20: with 45
        // companies, page 2 gives 45 > 40 and loads page 3, then 45 > 60 fails and message 2 is
        // sent.
        if (fragment.companyTotal > fragment.companyPage * 20) {
            fragment.companyPage++;
            fragment.loadCompanies(fragment.categoryId, ActivityListFragment.regionId);
        } else {
            fragment.uiHandler.sendEmptyMessage(2);
        }
    }
}

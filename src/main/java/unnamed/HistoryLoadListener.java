/*
 * Reload and load-more callbacks for the withdrawals history list. Paging is driven through the
 * activity's static page-index and total-count accessors: a restarts at page 1, and b moves on one
 * page.
 */
package unnamed;

import android.widget.ListView;

import com.gartenix.shakecard.ui.WithdrawalsHistoryActivity;

public class HistoryLoadListener implements btm.f<ListView> {

    final WithdrawalsHistoryActivity activity;

    public HistoryLoadListener(WithdrawalsHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(btm<ListView> paramPullToRefreshBase) {
        WithdrawalsHistoryActivity.setPageIndex(activity, 1);
        WithdrawalsHistoryActivity.loadFinancialList(activity);
    }

    @Override
    public void b(btm<ListView> paramPullToRefreshBase) {
        // A page holds 10 records. With a total of 25, page 2 moves on to page 3 because 25 > 20;
        // on page 3 the check 25 > 30 fails, so message 3 reports that there are no more records.
        if (WithdrawalsHistoryActivity.getTotalCount(activity) > WithdrawalsHistoryActivity
                .getPageIndex(activity) * 10) {
            WithdrawalsHistoryActivity.setPageIndex(activity, WithdrawalsHistoryActivity
                    .getPageIndex(activity) + 1);
            WithdrawalsHistoryActivity.loadFinancialList(activity);
        } else {
            activity.handler.sendEmptyMessage(3);
        }
    }

}

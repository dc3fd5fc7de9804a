/*
 * Ends the company activities list's refresh animation. Message 1 does only that. Message 2, sent
 * by the refresh listener when no further page remains, also shows a no-more-data toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.ui.CompanyActivitesActivity;

public class CompanyActivitiesHandler extends Handler {
    final CompanyActivitesActivity activity;

    public CompanyActivitiesHandler(CompanyActivitesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The isRefreshing check means onRefreshComplete runs only while a refresh is in
                // progress.
                if (CompanyActivitesActivity.getListView(activity).isRefreshing())
                    CompanyActivitesActivity.getListView(activity).onRefreshComplete();
                break;
            case 2:
                if (CompanyActivitesActivity.getListView(activity).isRefreshing())
                    CompanyActivitesActivity.getListView(activity).onRefreshComplete();
                ToastUtil3.show(activity, "没有更多数据");
                break;
        }
    }
}

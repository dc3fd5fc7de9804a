/*
 * Handler that drives the staff list's refresh state. Message 1 starts a StaffRefreshThread, which
 * after 500 ms sends message 2 through the activity's handler. Message 2 ends pull-to-refresh if
 * it is still running. Message 3 does the same and then shows the no-more-data alert.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.ui.CompanyStaffActivity;

public class CompanyStaffHandler extends Handler {
    final CompanyStaffActivity activity;

    public CompanyStaffHandler(final CompanyStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                new StaffRefreshThread(this).start();
                break;
            }
            case 2: {
                // The isRefreshing check means onRefreshComplete is only called while a refresh is
                // actually showing.
                if (CompanyStaffActivity.getListView(this.activity).isRefreshing()) {
                    CompanyStaffActivity.getListView(this.activity).onRefreshComplete();
                    break;
                }
                break;
            }
            case 3: {
                if (CompanyStaffActivity.getListView(this.activity).isRefreshing()) {
                    CompanyStaffActivity.getListView(this.activity).onRefreshComplete();
                }
                DialogBuilder.create(this.activity.getActivity(), R.string.no_more_data, ToastStyle.ALERT, R.id.layout_search_company_root).show();
                break;
            }
        }
    }
}

/*
 * Handles messages for the withdrawals history screen by their what code. Code 1 starts a
 * HistoryRefreshTask, code 2 ends the list's refreshing state if it is refreshing, and code 3 does
 * the same and then shows a no-more-records notice.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.ui.WithdrawalsHistoryActivity;

public class HistoryHandler implements Handler.Callback {

    final WithdrawalsHistoryActivity activity;

    public HistoryHandler(WithdrawalsHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 1:
                new HistoryRefreshTask(this).execute(new Void[]{});
                break;
            case 2:
                if (WithdrawalsHistoryActivity.getListView(activity).isRefreshing()) {
                    WithdrawalsHistoryActivity.getListView(activity).onRefreshComplete();
                }
                break;
            case 3:
                if (WithdrawalsHistoryActivity.getListView(activity).isRefreshing()) {
                    WithdrawalsHistoryActivity.getListView(activity).onRefreshComplete();
                }
                DialogBuilder.create(activity, R.string.no_more_records, ToastStyle.NOTICE,
                        R.id.layout_history_root).show();
                break;

            default:
                break;
        }
        // Returning false lets the owning Handler also run its own handleMessage for each message.
        return false;
    }

}

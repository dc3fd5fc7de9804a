/*
 * Handles responses for the withdrawals history list. It shows the activity's loading dialog when
 * a request starts and hides it when the request finishes or fails. A successful response with
 * request code 1 is passed to the activity for parsing. On failure it shows the empty-state views
 * when the list has no rows and posts message 1 to the activity's handler.
 */
package unnamed;

import android.view.View;
import com.gartenix.shakecard.R;

import android.content.Context;

import com.gartenix.shakecard.ui.WithdrawalsHistoryActivity;

public class HistoryDataCallback extends ShakeApiController {

    final WithdrawalsHistoryActivity activity;

    public HistoryDataCallback(WithdrawalsHistoryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onFailure(String paramString) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        // Only an empty list switches to the empty layout; rows already shown stay visible after a
        // failed reload.
        if (WithdrawalsHistoryActivity.getAdapter(activity).getCount() == 0) {
            WithdrawalsHistoryActivity.getEmptyLayout(activity).setVisibility(View.VISIBLE);
            WithdrawalsHistoryActivity.getEmptyText(activity).setVisibility(View.GONE);
            WithdrawalsHistoryActivity.getFooterText(activity).setVisibility(View.VISIBLE);
            WithdrawalsHistoryActivity.getListView(activity).setEmptyView(
                    WithdrawalsHistoryActivity.getEmptyLayout(activity));
        }
        // In HistoryHandler, message 1 starts a HistoryRefreshTask, which ends the list's
        // refreshing state after a one-second wait.
        activity.handler.sendEmptyMessage(1);
        MessageUtil.show(activity, "网络出错了，请检查网络", R.id.layout_withdrawals_history_root);
    }

    @Override
    public void onFinish() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(String paramString, int paramInt) {
        switch (paramInt) {
            case 1:
                WithdrawalsHistoryActivity.dispatchListResponse(activity, paramString);
                break;

            default:
                break;
        }
    }

}

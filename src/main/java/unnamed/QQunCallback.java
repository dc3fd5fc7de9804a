/*
 * Network callback for QQunActivity. Success runs the default handling and dismisses the progress
 * dialog before dispatching, and only tag 0 goes on to dispatchGroupResponse. The loading dialog
 * is shown on start and dismissed on finish, each guarded by isShowing. Failures only run the
 * default handling.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.QQunActivity;

public class QQunCallback extends DefaultCallback {

    final QQunActivity activity;
    public QQunCallback(QQunActivity activity,Context context) {
        super(context);
        this.activity=activity;
    }

    @Override
    public void onSuccess(String response, int tag) {
        super.onSuccess(response, tag);
        activity.dismissProgressDialog();
        switch (tag) {
            // Tag 0 carries the group info.
            case 0:
                LogUtil.info("friendsActivity", "CODE_FRIEDS_LIST");
                QQunActivity.dispatchGroupResponse(activity,response);
                break;
            default:
                break;
        }
    }
    @Override
    public void onFailure(RequestError error, String message, int tag) {
        super.onFailure(error, message, tag);
    }
    @Override
    public void onStart() {
        if (!activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

}

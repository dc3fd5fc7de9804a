/*
 * Network callback for SetActivity that shows and hides its loader and hands a successful response
 * with request code 1 to handleLogoutResultFor.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.SetActivity;

public class SetRequestListener extends RequestCallback {
    final SetActivity activity;

    public SetRequestListener(SetActivity setactivity, Context context) {
        super(context);
        activity = setactivity;
    }

    @Override
    public void onFailure(RequestError requesterror, String s, int i) {
        // Failure calls hideLoading, and onStart2 calls showLoading.
        activity.hideLoading();
    }

    public void onStart2() {
        activity.showLoading();
    }

    @Override
    public void onSuccess(String s, int i) {
        // The loader is hidden before the switch, so it closes even for codes that are ignored.
        activity.hideLoading();
        switch (i) {
            default:
                return;

            case 1:
                SetActivity.handleLogoutResultFor(activity, s);
                break;
        }
    }
}

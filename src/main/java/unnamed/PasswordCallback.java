/*
 * Network callback for PasswordActivity that shows the progress dialog on start and dismisses it
 * on finish. It routes responses by tag: 1 goes to the SMS code result parser and 2 to the
 * password result parser. Failure handling is inherited unchanged.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.PasswordActivity;

public class PasswordCallback extends ShakeApiController {
    final PasswordActivity activity;

    public PasswordCallback(PasswordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgressDialog();
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }

    @Override
    public void onSuccess(String response, int tag) {
        switch (tag) {
            case 1:
                PasswordActivity.parseSmsCodeResult(activity, response);
                break;
            case 2:
                PasswordActivity.parsePasswordResult(activity, response);
                break;

            default:
                break;
        }
    }
}

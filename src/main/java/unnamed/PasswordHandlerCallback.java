/*
 * Handler callback for PasswordActivity that dismisses the progress dialog for every message
 * before acting on its what value. Message 1 opens SelectCompleteDataActivity, clears the password
 * field, saves the user name under "lastUser" and finishes the activity. Message 2 opens
 * LoginActivity02 with a custom transition and keeps this activity. It returns false, so the
 * Handler's own handleMessage also runs.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.ui.LoginActivity02;
import com.gartenix.shakecard.ui.PasswordActivity;
import com.gartenix.shakecard.ui.SelectCompleteDataActivity;

public class PasswordHandlerCallback implements Handler.Callback {
    final PasswordActivity activity;

    public PasswordHandlerCallback(PasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message msg) {

        activity.dismissProgressDialog();
        switch (msg.what) {
            case 1:
                activity.openActivity(activity.getApplicationContext(), SelectCompleteDataActivity.class);
                PasswordActivity.getPasswordInput(activity).setText("");
                PreferenceUtil.save(activity, "lastUser", PasswordActivity.getUserName(activity));
                activity.finish();
                break;
            case 2:
                activity.openActivity(activity.getApplicationContext(), LoginActivity02.class);
                activity.overridePendingTransition(R.anim.out_from_top, R.anim.push_left_in);
                break;
            default:
                break;
        }
        return false;
    }
}

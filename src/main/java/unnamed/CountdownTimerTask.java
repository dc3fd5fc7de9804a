/*
 * Countdown timer owned by a PasswordActivity countdown dialog; its ticks do nothing and only the
 * finish step acts. On finish it posts a CancelTimerTask to the host activity's UI thread to
 * cancel the dialog. It then sends message 1 for REGISTER or message 2 for FIND_PASSWORD to the
 * activity's handler.
 */
package unnamed;

import android.os.CountDownTimer;

import com.gartenix.shakecard.ui.PasswordActivity;

public class CountdownTimerTask extends CountDownTimer {
    final PasswordActivity.CountdownDialog owner;

    public CountdownTimerTask(PasswordActivity.CountdownDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        PasswordActivity.CountdownDialog.getHostActivity(owner).runOnUiThread(new CancelTimerTask(this));
        // continue according to the current code type
        switch (PasswordActivity.getCodeType(PasswordActivity.CountdownDialog.getHostActivity(owner))) {
            case REGISTER:
                PasswordActivity.getHandler(PasswordActivity.CountdownDialog.getHostActivity(owner)).sendEmptyMessage(1);
                break;
            case FIND_PASSWORD:
                PasswordActivity.getHandler(PasswordActivity.CountdownDialog.getHostActivity(owner)).sendEmptyMessage(2);
                break;

            // For any other code type no message is sent, and only the dialog cancel takes place.
            default:
                break;
        }
    }
}

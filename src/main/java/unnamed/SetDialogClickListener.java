/*
 * Confirm-button listener for SetActivity's dialog. When the pending action is 2 it closes the
 * dialog and sends a logout request. Any other value leaves the dialog open.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.SetActivity;

public class SetDialogClickListener implements android.view.View.OnClickListener {
    final SetActivity activity;

    public SetDialogClickListener(SetActivity setactivity) {
        activity = setactivity;
    }

    @Override
    public void onClick(View view) {
        if (SetActivity.getPendingAction(activity) == 2) {
            SetActivity.getConfirmDialog(activity).dismiss();
            SetActivity.requestLogoutFor(activity);
        }
    }
}

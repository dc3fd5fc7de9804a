/*
 * Click listener that only dismisses ShakeActivity's tip dialog and leaves Bluetooth and the
 * panels as they are.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.ShakeActivity;

public class ShakeDialogDismissListener implements android.view.View.OnClickListener {
    final ShakeActivity activity;

    public ShakeDialogDismissListener(ShakeActivity shakeactivity) {
        activity = shakeactivity;
    }

    @Override
    public void onClick(View view) {
        ShakeActivity.getTipDialog(activity).dismiss();
    }
}

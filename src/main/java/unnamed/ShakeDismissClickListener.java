/*
 * Click listener that closes ShakeActivity's tip dialog, turns Bluetooth on and swaps the retry
 * panel for the shaking panel. It then starts an LE scan 200 ms later through ShakeEnableTask.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.gartenix.shakecard.ui.ShakeActivity;

public class ShakeDismissClickListener implements android.view.View.OnClickListener {
    final ShakeActivity activity;

    public ShakeDismissClickListener(ShakeActivity shakeactivity) {
        activity = shakeactivity;
    }

    @Override
    public void onClick(View view) {
        ShakeActivity.getTipDialog(activity).dismiss();
        ShakeActivity.getBluetoothAdapter(activity).enable();
        ShakeActivity.getRetryPanel(activity).setVisibility(View.GONE);
        ShakeActivity.getShakingPanel(activity).setVisibility(View.VISIBLE);
        (new Handler()).postDelayed(new ShakeEnableTask(this), 200L);
    }
}

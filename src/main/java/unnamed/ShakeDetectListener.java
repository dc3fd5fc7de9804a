/*
 * Shake handler for ShakeActivity. While Bluetooth is off it defers to onShakeStart; otherwise it
 * runs a shake and pauses detection for 1.5 seconds until ShakeResetTask restarts it.
 */
package unnamed;

import android.os.Handler;

import com.gartenix.shakecard.ui.ShakeActivity;

public class ShakeDetectListener implements ShakeDetector.OnShakeListener {
    final ShakeActivity activity;

    public ShakeDetectListener(ShakeActivity shakeactivity) {
        activity = shakeactivity;
    }

    @Override
    public void onShake() {
        // A missing adapter falls through to the shake branch. Only an adapter that exists and is
        // disabled goes to onShakeStart.
        if (ShakeActivity.getBluetoothAdapter(activity) != null && !ShakeActivity.getBluetoothAdapter(activity).isEnabled()) {
            activity.onShakeStart();
        } else {
            ShakeActivity.getShakeDetector(activity).stop();
            ShakeActivity.startShaking(activity);
            (new Handler()).postDelayed(new ShakeResetTask(this), 1500L);
        }
    }
}

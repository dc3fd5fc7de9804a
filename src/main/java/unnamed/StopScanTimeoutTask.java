/*
 * Timeout task for the shake activity's rescan. If the rescan is still flagged, it clears the flag
 * and stops it, then shows the shake hint only while the shaking layout is visible.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.ShakeActivity;

public class StopScanTimeoutTask implements Runnable {
	final ShakeActivity activity;

	public StopScanTimeoutTask(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (ShakeActivity.isRescanning(this.activity)) {
			ShakeActivity.setRescanning(this.activity, false);
			ShakeActivity.getBluetoothAdapter(this.activity).stopLeScan(ShakeActivity.getRescanCallback(this.activity));
			// When the shaking layout is not visible, the current hint is left untouched.
			if (ShakeActivity.getShakingLayout(this.activity).getVisibility() == View.VISIBLE) {
				ShakeActivity.showShakeHint(this.activity);
			}
		}
	}
}

/*
 * Timeout task for the shake activity's card scan. If the activity still flags a scan, it clears
 * the flag, stops that scan and requests cards for the collected beacons.
 */
package unnamed;

import com.gartenix.shakecard.ui.ShakeActivity;

public class StopScanTask implements Runnable {
	final ShakeActivity activity;

	public StopScanTask(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (ShakeActivity.isScanning(this.activity)) {
			ShakeActivity.setScanningFlag(this.activity, false);
			ShakeActivity.getBluetoothAdapter(this.activity).stopLeScan(ShakeActivity.getScanCallback(this.activity));
			ShakeActivity.requestCardsForBeacons(this.activity);
		}
	}
}

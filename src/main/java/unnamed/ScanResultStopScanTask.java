/*
 * Stops the current LE scan if the activity has a Bluetooth adapter, then always calls
 * scanLeDeviceFor with true, so the task acts as a scan restart.
 */
package unnamed;

import com.gartenix.shakecard.ui.ScanResultActivity;

public class ScanResultStopScanTask implements Runnable {
	
	final ScanResultActivity activity;
	public ScanResultStopScanTask(ScanResultActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		if (ScanResultActivity.getBluetoothAdapter(activity) != null) {
			ScanResultActivity.getBluetoothAdapter(activity).stopLeScan(ScanResultActivity.getLeScanCallback(activity));
        }
        ScanResultActivity.scanLeDeviceFor(activity, true);
	}
}

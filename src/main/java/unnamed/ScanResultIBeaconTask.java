/*
 * Runs on the UI thread with one parsed beacon; when its uuid, major and minor all match the
 * activity's target device, it connects to that beacon's address and stops the LE scan.
 */
package unnamed;

import com.gartenix.shakecard.ui.ScanResultActivity;

class ScanResultIBeaconTask implements Runnable {
	private final BeaconParser.Beacon beacon;
	final ScanResultLeScanCallback callback;
	
	ScanResultIBeaconTask(ScanResultLeScanCallback callback, BeaconParser.Beacon beacon){
		this.callback = callback;
		this.beacon = beacon;
	}
	
	@Override
	public void run() {
		Logger.debug("friendsActivity", "ibeacon: " + beacon);
		if (beacon != null) {
			// All three comparisons ignore case; major and minor are compared as decimal strings,
			// so target "10" matches major 10.
			if (ScanResultActivity.getDeviceUuid(callback.activity).equalsIgnoreCase(beacon.uuid) && 
					ScanResultActivity.getDeviceMajor(callback.activity).equalsIgnoreCase(String.valueOf(beacon.major)) && 
						ScanResultActivity.getDeviceMinor(callback.activity).equalsIgnoreCase(String.valueOf(beacon.minor))) {
				Logger2.debug("friendsActivity", "name111:" + beacon.deviceName);
				boolean connected = ScanResultActivity.getBleManager(callback.activity).connect(beacon.address);
				// The scanning flag is set to whatever connect returned.
				ScanResultActivity.setScanning(callback.activity, connected);
				// The scan stops after a match whether or not connect succeeded.
				ScanResultActivity.getBluetoothAdapter(callback.activity).stopLeScan(ScanResultActivity.getLeScanCallback(callback.activity));
			}
		}
	}
}

/*
 * Receives BLE scan results, parses each record into a beacon, and posts an IBeaconResultTask to
 * the UI thread, where the beacon is filtered and reported.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.gartenix.shakecard.ui.RadarScanActivity;

public class RadarScanLeCallback implements BluetoothAdapter.LeScanCallback {

	final RadarScanActivity activity;
	
	public RadarScanLeCallback(RadarScanActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		final IBeaconParser.IBeacon beacon = IBeaconParser.parse(device, rssi, scanRecord);
		// The activity is touched only from the posted task on the UI thread, not from the scan
		// callback itself.
		activity.runOnUiThread(new IBeaconResultTask(this, beacon));
	}
}

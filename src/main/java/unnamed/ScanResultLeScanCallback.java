/*
 * Receives BLE scan results, parses each record with BeaconParser, and posts a
 * ScanResultIBeaconTask to the UI thread, where the match check and connection happen.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.gartenix.shakecard.ui.ScanResultActivity;

public class ScanResultLeScanCallback implements BluetoothAdapter.LeScanCallback {

	final ScanResultActivity activity;
	
	public ScanResultLeScanCallback(ScanResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		final BeaconParser.Beacon beacon = BeaconParser.parse(device, rssi, scanRecord);
		// A null parse result is posted too; the task ignores it.
		activity.runOnUiThread(new ScanResultIBeaconTask(this, beacon));
	}

}

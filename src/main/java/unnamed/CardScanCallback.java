/*
 * Receives each advertisement from the card scan and parses it as an iBeacon. It hands the result,
 * which may be null, to CardScanResultTask on the UI thread.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class CardScanCallback implements BluetoothAdapter.LeScanCallback {
	final ShakeFragment fragment;

	CardScanCallback(ShakeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
		IBeaconParser.IBeacon beacon = IBeaconParser.parse(bluetoothDevice, rssi, scanRecord);
		// The fragment's beacon list is touched only from the posted task, not from this callback.
		fragment.getActivity().runOnUiThread(new CardScanResultTask(this, beacon));
	}
}

/*
 * Scan callback for the second, hint-only scan. Each advertisement is parsed as an iBeacon and
 * handed, possibly null, to ShakeResultTask on the UI thread to update the hint.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ShakeScanCallback2 implements BluetoothAdapter.LeScanCallback {
	final ShakeFragment fragment;

	ShakeScanCallback2(ShakeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
		IBeaconParser.IBeacon beacon = IBeaconParser.parse(bluetoothDevice, rssi, scanRecord);
		fragment.getActivity().runOnUiThread(new ShakeResultTask(this, beacon));
	}
}

/*
 * Bluetooth LE scan callback that parses each advertisement into a beacon and hands it to a
 * ScanResultTask run on ShakeActivity's UI thread.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.gartenix.shakecard.ui.ShakeActivity;

public class ShakeScanCallback implements BluetoothAdapter.LeScanCallback {
    final ShakeActivity activity;

    public ShakeScanCallback(ShakeActivity shakeactivity) {
        activity = shakeactivity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        IBeaconParser.IBeacon beacon = IBeaconParser.parse(device, rssi, scanRecord);
        activity.runOnUiThread(new ScanResultTask(this, beacon));
    }
}

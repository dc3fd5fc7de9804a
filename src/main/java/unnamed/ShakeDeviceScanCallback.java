/*
 * Bluetooth LE scan callback that parses each advertisement into a beacon and posts a
 * ShakeBeaconTask on the UI thread to filter and store it.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.gartenix.shakecard.ui.ShakeActivity;

public class ShakeDeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    final ShakeActivity activity;

    public ShakeDeviceScanCallback(ShakeActivity shakeactivity) {
        activity = shakeactivity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        IBeaconParser.IBeacon beacon = IBeaconParser.parse(device, rssi, scanRecord);
        // ShakeBeaconTask itself handles a null parse result.
        activity.runOnUiThread(new ShakeBeaconTask(this, beacon));
    }
}

package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.gartenix.shakecard.ui.ShakeActivity;

/**
 * Receives the device, RSSI and scan record from the scanner.
 */
public class ShakeDeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    final ShakeActivity activity;

    public ShakeDeviceScanCallback(ShakeActivity shakeactivity) {
        activity = shakeactivity;
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothdevice, int i, byte abyte0[]) {
        // Parses on the scan callback thread, then moves the result to the UI thread. The result
        // may be null.
        IBeaconParser.IBeacon beacon = IBeaconParser.parse(bluetoothdevice, i, abyte0);
        activity.runOnUiThread(new ShakeBeaconTask(this, beacon));
    }
}

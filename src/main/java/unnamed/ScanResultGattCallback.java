/*
 * Once GATT services are discovered, fetches the service list from the activity's BLE manager and
 * hands it to the activity's handleServicesFor.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;

import com.gartenix.shakecard.ui.ScanResultActivity;

public class ScanResultGattCallback implements BleGattHelper.GattCallback {

	final ScanResultActivity activity;
	public ScanResultGattCallback(ScanResultActivity activity){
		this.activity = activity;
	}
	@Override
	public void onServicesDiscovered(BluetoothGatt gatt) {
		ScanResultActivity.handleServicesFor(activity, ScanResultActivity.getBleManager(activity).getServices());
	}
}

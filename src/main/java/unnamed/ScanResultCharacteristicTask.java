/*
 * Runnable that asks the activity's BLE manager to read one characteristic fixed at construction,
 * so the read can be posted or delayed on a handler.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

import com.gartenix.shakecard.ui.ScanResultActivity;

public class ScanResultCharacteristicTask implements Runnable {

	final ScanResultActivity activity;
	private final BluetoothGattCharacteristic characteristic;
	
	public ScanResultCharacteristicTask(ScanResultActivity activity, BluetoothGattCharacteristic characteristic){
		this.activity = activity;
		this.characteristic = characteristic;
	}
	@Override
	public void run() {
		ScanResultActivity.getBleManager(activity).readCharacteristic(characteristic);
	}

}

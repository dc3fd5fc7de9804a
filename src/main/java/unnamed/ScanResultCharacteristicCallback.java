/*
 * Handles GATT read and write completions for the scan result screen. Either path logs the value,
 * hides loading, returns it as extra batteryLevel with result code 3, disconnects the BLE manager
 * and finishes the activity.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;

import com.gartenix.shakecard.ui.ScanResultActivity;

public class ScanResultCharacteristicCallback implements BleGattHelper.GattStateCallback {

	final ScanResultActivity activity;
	
	public ScanResultCharacteristicCallback(ScanResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
	    // A failed read returns early, so loading stays shown and the connection stays open.
	    if (status == BluetoothGatt.GATT_SUCCESS) {
	        Logger2.info("ScanResultActivity", "onCharRead " + gatt.getDevice().getName() + " read "
	                + characteristic.getUuid().toString() + " -> "
	                + HexUtil.toHexString(characteristic.getValue()));
	    } else {
	        return;
	    }
	    // The value bytes become hex text, parsed base 16; if that text is "64", the value is 100,
	    // and text above 7FFFFFFF makes parseInt throw.
	    int value = Integer.parseInt(HexUtil.toHexString(characteristic.getValue()), 16);
	    Logger2.info("ScanResultActivity", "onCharRead " +value);
	    activity.hideLoading();
		Intent intent = new Intent();
		intent.putExtra("batteryLevel", value);
		// Result code 3 marks this outcome for the activity that started this one.
		activity.setResult(3, intent);
	    ScanResultActivity.getBleManager(activity).disconnect();
	    activity.finish();
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Logger2.info("ScanResultActivity", "onCharWrite " + gatt.getDevice().getName()
                + " write " + characteristic.getUuid().toString()
                + " -> " + new String(characteristic.getValue()[1]+""));
		
		// The write path reports the second byte of the written value, so the array needs at least
		// two bytes.
		byte isAlerting = characteristic.getValue()[1];
		Logger2.debug("test", "onCharRead " +  characteristic.getValue()[1]);
		activity.hideLoading();
		Intent intent = new Intent();
		// The byte is signed, so 0x01 gives 1 and 0xFF gives -1.
		intent.putExtra("batteryLevel", (int) isAlerting);
		activity.setResult(3, intent);
	    ScanResultActivity.getBleManager(activity).disconnect();
	    activity.finish();
	}

}

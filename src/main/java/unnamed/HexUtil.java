/*
 * Turns raw bytes into uppercase hex, and BLE permission or property bitmasks into names joined by
 * "|". All three bitmask methods go through one flag-matching helper.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/** Text forms of hex and BLE characteristic flags, for debug logs. */
public class HexUtil {

	public static String toHexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		if (data != null) {
			for (byte b : data) {
				// Masking with 0xFF keeps negative bytes to two digits, so -1 gives FF instead of
				// a sign-extended value. Null data yields an empty string.
				sb.append(String.format("%02X", b & 0xFF));
			}
		}
		return sb.toString();
	}

	public static String parsePermissions(int permissions) {
		return flags(permissions, new int[] { BluetoothGattCharacteristic.PERMISSION_READ,
				BluetoothGattCharacteristic.PERMISSION_WRITE }, new String[] { "READ", "WRITE" });
	}

	public static String parseProperties(int properties) {
		return flags(properties, new int[] { BluetoothGattCharacteristic.PROPERTY_READ,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PROPERTY_INDICATE },
				new String[] { "READ", "WRITE", "WRITE_NO_RESPONSE", "NOTIFY", "INDICATE" });
	}

	public static String parseDescriptorPermissions(int permissions) {
		return flags(permissions, new int[] { BluetoothGattDescriptor.PERMISSION_READ,
				BluetoothGattDescriptor.PERMISSION_WRITE }, new String[] { "READ", "WRITE" });
	}

	/**
	 * Tests each bit in array order and appends the name at the same index, so bits and names need
	 * equal length. With READ and NOTIFY set it gives READ|NOTIFY; bits not listed are ignored,
	 * and no match gives an empty string.
	 */
	private static String flags(int value, int[] bits, String[] names) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bits.length; i++) {
			if ((value & bits[i]) != 0) {
				sb.append(sb.length() > 0 ? "|" : "").append(names[i]);
			}
		}
		return sb.toString();
	}
}

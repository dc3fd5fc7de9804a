/*
 * Searches the advertisement bytes for the iBeacon prefix. At the first match it reads the UUID
 * and the big-endian major and minor that follow, adding the device name and address when a device
 * is given.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

/** Parses an iBeacon (Apple 0x004C, type 0x02, length 0x15) from a BLE advertisement: UUID, major, minor. */
public class BeaconParser {

	public static class Beacon {
		public String uuid;
		public int major;
		public int minor;
		public String deviceName;
		public String address;

		@Override
		public String toString() {
			return uuid + " " + major + " " + minor + " " + address;
		}
	}

	/** Null if the advertisement is not an iBeacon. */
	public static Beacon parse(BluetoothDevice device, int rssi, byte[] scanRecord) {
		if (scanRecord == null) {
			return null;
		}
		// The bound keeps i + 24, one byte past minor, inside the array, so a match needs 25 bytes
		// from i onward.
		for (int i = 0; i + 25 <= scanRecord.length; i++) {
			if ((scanRecord[i] & 0xFF) == 0x4C && scanRecord[i + 1] == 0x00
					&& scanRecord[i + 2] == 0x02 && scanRecord[i + 3] == 0x15) {
				String hex = HexUtil.toHexString(java.util.Arrays.copyOfRange(scanRecord, i + 4, i + 20));
				Beacon beacon = new Beacon();
				beacon.uuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16)
						+ "-" + hex.substring(16, 20) + "-" + hex.substring(20);
				// Masking with 0xFF stops sign extension: bytes 0x01 0x02 give 258, and 0xFF 0xFF
				// gives 65535 instead of a negative number.
				beacon.major = ((scanRecord[i + 20] & 0xFF) << 8) | (scanRecord[i + 21] & 0xFF);
				beacon.minor = ((scanRecord[i + 22] & 0xFF) << 8) | (scanRecord[i + 23] & 0xFF);
				if (device != null) {
					beacon.deviceName = device.getName();
					beacon.address = device.getAddress();
				}
				return beacon;
			}
		}
		return null;
	}
}

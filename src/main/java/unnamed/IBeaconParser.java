package unnamed;

import android.bluetooth.BluetoothDevice;

/** iBeacon parsing for shake and radar: as BeaconParser, but returns IBeacon. */
public class IBeaconParser {

	public static class IBeacon extends BeaconParser.Beacon {
	}

	/** Null if the advertisement is not an iBeacon. */
	public static IBeacon parse(BluetoothDevice device, int rssi, byte[] scanRecord) {
		BeaconParser.Beacon parsed = BeaconParser.parse(device, rssi, scanRecord);
		if (parsed == null) {
			return null;
		}
		IBeacon beacon = new IBeacon();
		beacon.uuid = parsed.uuid;
		beacon.major = parsed.major;
		beacon.minor = parsed.minor;
		beacon.deviceName = parsed.deviceName;
		beacon.address = parsed.address;
		return beacon;
	}
}

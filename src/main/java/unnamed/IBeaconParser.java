package unnamed;

import android.bluetooth.BluetoothDevice;

/**
 * iBeacon 广播解析（摇一摇、雷达用）：与 BeaconParser 同样的解析，结果是 IBeacon。
 */
public class IBeaconParser {

	public static class IBeacon extends BeaconParser.Beacon {
	}

	/** 不是 iBeacon 的广播返回 null */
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

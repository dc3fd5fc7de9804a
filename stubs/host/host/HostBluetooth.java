/*
 * The phone's Bluetooth: Robolectric's adapter shadow, with the iBeacons around the phone that the
 * console makes advertise (`beacon`). Each advertisement reaches the app's LE scan callbacks: the
 * ones scanning when a beacon starts, and every scan started while it advertises. An advertising
 * beacon is a shake device too: its GATT side (Device, Gatt) takes connections and serves the
 * battery service (0x180F), whose level (0x2A19) the console sets (`battery`).
 */
package host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

@Implements(BluetoothAdapter.class)
public class HostBluetooth extends ShadowBluetoothAdapter {
	/** device address -> its advertisement: scan record and rssi */
	static final Map<String, Object[]> beacons = new LinkedHashMap<>();

	@Override
	@Implementation
	protected boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
		boolean started = super.startLeScan(callback);
		if (started) {
			// like the radio, the advertisements come a moment after the scan starts
			new Handler(Looper.getMainLooper()).post(() -> {
				for (Map.Entry<String, Object[]> b : new ArrayList<>(beacons.entrySet())) {
					hear(callback, b.getKey(), b.getValue());
				}
			});
		}
		return started;
	}

	void hear(BluetoothAdapter.LeScanCallback callback, String address, Object[] ad) {
		if (getLeScanCallbacks().contains(callback)) {
			callback.onLeScan(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), (Integer) ad[1], (byte[]) ad[0]);
		}
	}

	public static HostBluetooth adapter() {
		return Shadow.extract(BluetoothAdapter.getDefaultAdapter());
	}

	/** A beacon starts advertising; the address is made from its major and minor. */
	public static void advertise(String uuid, int major, int minor, int rssi) {
		String address = String.format("C0:%02X:%02X:%02X:%02X:01", major >> 8 & 0xFF, major & 0xFF, minor >> 8 & 0xFF, minor & 0xFF);
		Object[] ad = { record(uuid, major, minor), rssi };
		beacons.put(address, ad);
		HostBluetooth adapter = adapter();
		for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(adapter.getLeScanCallbacks())) {
			adapter.hear(callback, address, ad);
		}
	}

	/** Beacons stop advertising: the one with this major and minor, or (major &lt; 0) all. */
	public static void silence(int major, int minor) {
		beacons.keySet().removeIf(address -> major < 0
				|| address.equals(String.format("C0:%02X:%02X:%02X:%02X:01", major >> 8 & 0xFF, major & 0xFF, minor >> 8 & 0xFF, minor & 0xFF)));
	}

	/** An iBeacon advertisement: flags, then Apple's manufacturer data (0x004C, type 0x02, length 0x15). */
	static byte[] record(String uuid, int major, int minor) {
		UUID u = UUID.fromString(uuid);
		ByteBuffer b = ByteBuffer.allocate(30);
		b.put(new byte[] { 0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15 });
		b.putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits());
		b.putShort((short) major).putShort((short) minor).put((byte) -59);
		return b.array();
	}

	/** The battery level (percent) that the devices' GATT read answers. */
	public static int batteryLevel = 80;

	static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
	static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

	/** A remote device: an advertising beacon accepts the GATT connection a moment later and offers its battery service. */
	@Implements(BluetoothDevice.class)
	public static class Device extends ShadowBluetoothDevice {
		@Override
		@Implementation
		protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback) {
			BluetoothGatt gatt = super.connectGatt(context, autoConnect, callback);
			String address = gatt.getDevice().getAddress();
			if (beacons.containsKey(address)) {
				BluetoothGattService service = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
				service.addCharacteristic(new BluetoothGattCharacteristic(BATTERY_LEVEL,
						BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
				Gatt shadow = Shadow.extract(gatt);
				shadow.addDiscoverableService(service);
				shadow.connected = true;
				new Handler(Looper.getMainLooper()).post(() -> callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
			}
			return gatt;
		}
	}

	/** A GATT connection to a device: a read of the battery level answers the level set now. */
	@Implements(BluetoothGatt.class)
	public static class Gatt extends ShadowBluetoothGatt {
		boolean connected;

		@Override
		@Implementation
		protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
			if (!connected || !BATTERY_LEVEL.equals(characteristic.getUuid())) {
				return false;
			}
			new Handler(Looper.getMainLooper()).post(() -> {
				characteristic.setValue(new byte[] { (byte) batteryLevel });
				getGattCallback().onCharacteristicRead(realGatt, characteristic, BluetoothGatt.GATT_SUCCESS);
			});
			return true;
		}

		@org.robolectric.annotation.RealObject
		BluetoothGatt realGatt;

		@Override
		@Implementation
		protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
			return connected;
		}

		@Override
		@Implementation
		protected void disconnect() {
			connected = false;
			super.disconnect();
		}
	}
}

/*
 * Wraps one BluetoothGatt connection: initialize must succeed before connect, connect replaces any
 * earlier connection, and every system event arrives in the private callback field, which forwards
 * it to whichever listener is set at that moment. On connection it tells ConnectListener and then
 * starts service discovery. A successful discovery goes to GattCallback, and reads and writes go
 * to GattStateCallback. A disconnection tells DisconnectListener, closes that BluetoothGatt and
 * clears the held one. Listeners are optional, and a null one simply drops its events.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.List;

/** BLE GATT connection: connects, discovers services, reads characteristics and subscribes to notifications, reporting to the set callback. */
public class BleGattHelper {

	public interface GattCallback {
		void onServicesDiscovered(BluetoothGatt gatt);
	}

	public interface GattStateCallback {
		void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

		void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
	}

	public interface ConnectListener {
		void onConnected(BluetoothGatt gatt);
	}

	public interface DisconnectListener {
		void onDisconnected(BluetoothGatt gatt);
	}

	private final Context context;
	private BluetoothAdapter adapter;
	private BluetoothGatt gatt;
	private GattCallback gattCallback;
	private GattStateCallback gattStateCallback;
	private ConnectListener connectListener;
	private DisconnectListener disconnectListener;

	public BleGattHelper(Context context) {
		this.context = context;
	}

	public void setGattCallback(GattCallback callback) {
		this.gattCallback = callback;
	}

	public void setGattStateCallback(GattStateCallback callback) {
		this.gattStateCallback = callback;
	}

	public void setConnectListener(ConnectListener listener) {
		this.connectListener = listener;
	}

	public void setDisconnectListener(DisconnectListener listener) {
		this.disconnectListener = listener;
	}

	/**
	 * Must return true before connect will do anything; it returns false when the Bluetooth system
	 * service or its adapter is missing.
	 */
	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = manager == null ? null : manager.getAdapter();
		return adapter != null;
	}

	public boolean connect(String address) {
		if (adapter == null || address == null) {
			return false;
		}
		BluetoothDevice device = adapter.getRemoteDevice(address);
		// Closes the earlier connection so only one BluetoothGatt is held; autoConnect false asks
		// for a direct connection now.
		if (gatt != null) {
			gatt.close();
		}
		gatt = device.connectGatt(context, false, callback);
		return gatt != null;
	}

	/**
	 * Only requests the disconnect; closing and clearing gatt wait for the STATE_DISCONNECTED
	 * callback.
	 */
	public void disconnect() {
		if (gatt != null) {
			gatt.disconnect();
		}
	}

	/**
	 * Null while no connection is held.
	 */
	public List<BluetoothGattService> getServices() {
		return gatt == null ? null : gatt.getServices();
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (gatt != null) {
			gatt.readCharacteristic(characteristic);
		}
	}

	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (gatt != null) {
			gatt.setCharacteristicNotification(characteristic, enabled);
		}
	}

	private final BluetoothGattCallback callback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				if (connectListener != null) {
					connectListener.onConnected(g);
				}
				// Discovery starts after onConnected returns, so the connect listener runs before
				// onServicesDiscovered.
				g.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				if (disconnectListener != null) {
					disconnectListener.onDisconnected(g);
				}
				g.close();
				// A BluetoothGatt already replaced by connect can still report its disconnect;
				// comparing keeps the newer connection in the field.
				if (gatt == g) {
					gatt = null;
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			// A failed discovery is dropped without any callback.
			if (status == BluetoothGatt.GATT_SUCCESS && gattCallback != null) {
				gattCallback.onServicesDiscovered(g);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			if (gattStateCallback != null) {
				gattStateCallback.onCharacteristicRead(g, characteristic, status);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			// The write status is not passed on, so listeners cannot tell a failed write from a
			// good one.
			if (gattStateCallback != null) {
				gattStateCallback.onCharacteristicWrite(g, characteristic);
			}
		}
	};
}

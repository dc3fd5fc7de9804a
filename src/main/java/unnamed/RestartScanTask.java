/*
 * Posted 200 ms after the user confirms enabling Bluetooth; it starts the fragment's second BLE
 * scan.
 */
package unnamed;

class RestartScanTask
implements Runnable
{
	final EnableBluetoothClickListener listener;

	RestartScanTask(EnableBluetoothClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.setHistoryScanning(true);
	}
}

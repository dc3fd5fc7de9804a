/*
 * Ends the card scan after its fixed duration: if the scan is still flagged, it clears the flag,
 * stops the scan and requests a card for each collected beacon.
 */
package unnamed;

class ScanTimeoutTask implements Runnable {
	final ShakeFragment fragment;

	ScanTimeoutTask(ShakeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The flag check makes the task a no-op when the scan was already stopped.
		if (fragment.scanning) {
			fragment.scanning = false;
			fragment.bluetoothAdapter.stopLeScan(fragment.leScanCallback);
			fragment.requestCardsForBeacons();
		}
	}
}

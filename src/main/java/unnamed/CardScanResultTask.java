/*
 * Runs on the UI thread for one parsed advertisement. It adds the beacon to the fragment's list
 * only when it is non-null and its UUID equals the fixed value, ignoring case.
 */
package unnamed;

class CardScanResultTask implements Runnable {
	final CardScanCallback scanCallback;
	private final IBeaconParser.IBeacon beacon;

	CardScanResultTask(CardScanCallback scanCallback, IBeaconParser.IBeacon beacon) {
		this.scanCallback = scanCallback;
		this.beacon = beacon;
	}

	@Override
	public void run() {
		if (beacon != null && "ab8190d5-d11e-4941-acc4-42f30510b408".equalsIgnoreCase(beacon.uuid)) {
			scanCallback.fragment.addBeacon(beacon);
		}
	}
}

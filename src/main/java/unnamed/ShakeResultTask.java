/*
 * UI-thread task created for each advertisement seen during the second scan. A non-null beacon
 * with the fixed UUID shows the found hint and anything else shows the shake hint, so the latest
 * advertisement decides.
 */
package unnamed;

class ShakeResultTask implements Runnable {
	final ShakeScanCallback2 scanCallback ;
	private final IBeaconParser.IBeacon beacon;
	
	ShakeResultTask (ShakeScanCallback2 scanCallback, IBeaconParser.IBeacon beacon) {
		this.scanCallback = scanCallback;
		this.beacon = beacon;
	}
	
	@Override
	public void run() {
		if (beacon != null && "ab8190d5-d11e-4941-acc4-42f30510b408".equalsIgnoreCase(beacon.uuid)) {
			scanCallback.fragment.showFoundHint();
		} else {
			scanCallback.fragment.showShakeHint();
		}
	}
}

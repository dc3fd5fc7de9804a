/*
 * Runs on the UI thread with one parsed beacon from the radar scan callback, and forwards it to
 * the activity only when its uuid matches one of two fixed values.
 */
package unnamed;

import com.gartenix.shakecard.ui.RadarScanActivity;

class IBeaconResultTask implements Runnable {
	private final IBeaconParser.IBeacon beacon;
	final RadarScanLeCallback callback;
	
	IBeaconResultTask(RadarScanLeCallback callback, IBeaconParser.IBeacon beacon){
		this.callback = callback;
		this.beacon = beacon;
	}

	@Override
	public void run() {
		Logger.debug("test", "ibeacon: " + beacon);
		// A null beacon is logged and otherwise ignored.
		if (beacon != null) {
			// The comparison ignores case, so upper- and lower-case uuid text both match.
			if ("ab8190d5-d11e-4941-acc4-42f30510b408".equalsIgnoreCase(beacon.uuid) || "FDA50693-A4E2-4FB1-AFCF-C6EB07647825".equalsIgnoreCase(beacon.uuid)) {
				Logger.debug("test", "proximityUuid: " + beacon.uuid);
				RadarScanActivity.onBeaconFound(callback.activity, beacon);
			}
		}
	}
}

/*
 * Runs on the UI thread for one parsed advertisement and switches the shake screen's hint. A
 * non-null beacon with the fixed UUID shows the found hint; anything else shows the shake-now
 * hint.
 */
package unnamed;

import com.gartenix.shakecard.ui.ShakeActivity;

class ScanResultTask implements Runnable
{
	final ShakeScanCallback holder;
	private final IBeaconParser.IBeacon beacon;

	ScanResultTask(ShakeScanCallback holder, IBeaconParser.IBeacon beacon) {
		this.holder = holder;
		this.beacon = beacon;
	}

	@Override
	public void run() {
		if (beacon != null && "ab8190d5-d11e-4941-acc4-42f30510b408".equalsIgnoreCase(beacon.uuid)) {
			ShakeActivity.showFoundHint(holder.activity);
		} else {
			ShakeActivity.showShakeHint(holder.activity);
		}
	}
}

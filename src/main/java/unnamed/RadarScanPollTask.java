/*
 * Runnable that clears the activity's scanning flag when it is set; when no scan is running it
 * does nothing.
 */
package unnamed;

import com.gartenix.shakecard.ui.RadarScanActivity;

public class RadarScanPollTask implements Runnable {

	final RadarScanActivity activity;
	
	public RadarScanPollTask(RadarScanActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		if (RadarScanActivity.isScanning(activity)) {
			RadarScanActivity.setScanning(activity, false);
		}
	}

}

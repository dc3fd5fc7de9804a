/*
 * Delayed task posted by RadarScanRestartListener that starts an LE scan on the listener's
 * activity by passing true to scanLeDevices.
 */
package unnamed;

import com.gartenix.shakecard.ui.RadarScanActivity;

class RadarScanRestartTask implements Runnable {
	final RadarScanRestartListener listener;
	
	RadarScanRestartTask(RadarScanRestartListener listener){
		this.listener = listener;
	}

	@Override
	public void run() {
		RadarScanActivity.scanLeDevices(listener.activity, true);
	}
}

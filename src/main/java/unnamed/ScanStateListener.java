/*
 * Shake listener that hands over to the fragment's prompt when Bluetooth is off. Otherwise it
 * pauses the shake detector, starts the scan animation, and schedules CancelVibrationTask 1.5 s
 * later to resume detection.
 */
package unnamed;

import android.os.Handler;

class ScanStateListener implements ShakeDetector.OnShakeListener
{
	final ShakeFragment fragment;
	
	ScanStateListener(ShakeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onShake() {
		{
			boolean flag = true;
			if ((fragment.bluetoothAdapter != null) && (!fragment.bluetoothAdapter.isEnabled()))
			{
				fragment.onShakeRequested(); 
				flag = false;
			}
			if (flag == true) {
				// Stopping the detector first keeps further shakes from restarting the round while
				// this scan runs.
				fragment.beaconScanner.stop();
				fragment.startShaking();
				new Handler().postDelayed(new CancelVibrationTask(this), 1500);
			}
		}
	} 
	
}

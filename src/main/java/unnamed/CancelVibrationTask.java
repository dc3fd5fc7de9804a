/*
 * Posted 1.5 s after a shake: it stops the vibration pattern and restarts the shake detector that
 * ScanStateListener paused.
 */
package unnamed;

class CancelVibrationTask implements Runnable {
	final ScanStateListener listener;
	

	CancelVibrationTask(ScanStateListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		this.listener.fragment.vibrator.cancel();
		this.listener.fragment.beaconScanner.start();
	}
}

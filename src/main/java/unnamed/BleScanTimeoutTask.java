/*
 * Runs when the second BLE scan's time limit ends: if that scan is still flagged as running, it
 * clears the flag and stops the scan, and it restores the shake hint while the shaking layout is
 * visible.
 */
package unnamed;

import android.view.View;

class BleScanTimeoutTask implements Runnable
{
	final ShakeFragment fragment;

	BleScanTimeoutTask(ShakeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		// The flag check makes this a no-op when setHistoryScanning already stopped the scan.
		if (fragment.historyScanning)
		{
			fragment.historyScanning = false; 
			fragment.bluetoothAdapter.stopLeScan(fragment.historyScanCallback);
			if (fragment.shakingLayout.getVisibility() == View.VISIBLE) {
				fragment.showShakeHint();
			}
		}
	}
}

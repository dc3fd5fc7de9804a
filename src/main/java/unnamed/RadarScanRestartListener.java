/*
 * Click handler that closes the Bluetooth dialog, asks the adapter to enable Bluetooth, and
 * restarts scanning after a delay.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.gartenix.shakecard.ui.RadarScanActivity;

public class RadarScanRestartListener implements View.OnClickListener {

	final RadarScanActivity activity;
	
	public RadarScanRestartListener(RadarScanActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		RadarScanActivity.getBluetoothDialog(activity).dismiss();
		RadarScanActivity.getBluetoothAdapter(activity).enable();
		// enable() returns before Bluetooth is up, so the scan is started 3000 ms later by
		// RadarScanRestartTask on this thread's looper.
		new Handler().postDelayed(new RadarScanRestartTask(this), 3000);
	}

}

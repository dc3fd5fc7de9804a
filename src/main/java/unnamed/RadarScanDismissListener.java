/*
 * Click handler that only closes the activity's Bluetooth dialog, unlike the restart listener,
 * which also enables the adapter and rescans.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.RadarScanActivity;

public class RadarScanDismissListener implements View.OnClickListener {

	final RadarScanActivity activity;
	
	public RadarScanDismissListener(RadarScanActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		RadarScanActivity.getBluetoothDialog(activity).dismiss();
	}

}

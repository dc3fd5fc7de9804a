/*
 * Confirm action of the Bluetooth prompt: it closes the dialog, asks the adapter to turn on and
 * swaps the hint for the shaking layout. About 200 ms later, RestartScanTask starts the fragment's
 * second scan.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

class EnableBluetoothClickListener
implements View.OnClickListener
{
	final ShakeFragment fragment;

	EnableBluetoothClickListener(ShakeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
		fragment.bluetoothAdapter.enable();	
		fragment.hintLayout.setVisibility(View.GONE);
		fragment.shakingLayout.setVisibility(LinearLayout.VISIBLE);
		new Handler().postDelayed(new RestartScanTask(this), 200);
	}
}

/*
 * Shows an alert with the given title and message and a single cancel button. Closing it by any
 * means reports onPayNone to the listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Alipay confirmation; the Alipay SDK is not bundled, so closing it reports onPayNone. */
public class PayDialogHelper {

	public interface PayDialogListener {
		void onPayNone();
	}

	public static void show(Activity activity, String title, String message, double amount, String orderSn,
			final PayDialogListener listener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setNegativeButton("取消", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						listener.onPayNone();
					}
				}).show();
	}
}

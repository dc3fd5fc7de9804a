/*
 * Stand-in for the UnionPay SDK's starter (UPPayAssistEx, obfuscated as cms): starts the payment
 * screen for a transaction number (tn) in a mode; it answers through onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class cms {

	public static int a(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn,
			String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
		return 0;
	}
}

/*
 * Forwards to MessageUtil.show, so the text appears as the same error bar.
 */
package unnamed;

import android.app.Activity;

public class NetworkErrorToast {

	public static void show(Activity activity, String text, int rootId) {
		MessageUtil.show(activity, text, rootId);
	}
}

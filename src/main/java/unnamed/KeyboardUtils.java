package unnamed;

import android.app.Activity;

/**
 * Hides the soft keyboard, as ImageUtils does.
 */
public class KeyboardUtils {

	public static void hideKeyboard(Activity activity) {
		ImageUtils.hideKeyboard(activity);
	}
}

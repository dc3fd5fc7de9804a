package unnamed;

import android.app.Activity;

/** Red error bar (DialogBuilder ERROR style) atop container rootId for 2 s; a Toast if there is no such container. */
public class MessageUtil {

	public static void show(Activity activity, String text, int rootId) {
		DialogBuilder.create(activity, text, ToastStyle.ERROR, rootId).show();
	}

	public static void showMessage(Activity activity, String text, int rootId) {
		show(activity, text, rootId);
	}
}

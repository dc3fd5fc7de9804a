package unnamed;

import android.content.Context;

/** Shows a message dialog with only an OK button. */
public class DialogUtil {
	public static void show(Context context, String message) {
		MessageDialog dialog = new MessageDialog(context, MessageDialog.themeResId);
		dialog.setMessageText(message);
		dialog.hideView(R.id.textview_cancel);
		dialog.setConfirmListener(new CancelClickListener(dialog));
		dialog.show();
	}
}

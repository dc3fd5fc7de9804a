package unnamed;

import android.content.Context;

/**
 * 弹出只有确定按钮的消息对话框
 */
public class DialogUtil {
	public static void show(Context context, String message) {
		MessageDialog dialog = new MessageDialog(context, MessageDialog.themeResId);
		dialog.setMessageText(message);
		dialog.hideView(R.id.textview_cancel);
		dialog.setConfirmListener(new CancelClickListener(dialog));
		dialog.show();
	}
}

package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Short toast; show, showToast and a are the same; show also takes a string resource. */
public class ToastUtil3 {

	public static void show(Context context, String text) {
		if (context != null && !TextUtils.isEmpty(text)) {
			Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void show(Context context, int resId) {
		if (context != null) {
			show(context, context.getString(resId));
		}
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}
}

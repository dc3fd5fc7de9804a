package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短时提示。show、showToast 和 a 是调用方用的三个名字，作用相同；show 也接受字符串资源。
 */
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

	public static void a(Context context, String text) {
		show(context, text);
	}
}

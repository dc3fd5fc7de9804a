package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 非 VIP 用户的升级提示：说明文字、“了解详情”和“以后再说”。FirstRunDialogTask 显示它。
 */
public class TipDialog extends Dialog {

	private View contentView;
	private TextView messageView;

	public TipDialog(Context context, int themeResId) {
		super(context, themeResId);
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
		messageView = (TextView) contentView.findViewById(R.id.tip_message);
		// “以后再说”只关掉提示。
		contentView.findViewById(R.id.tip_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(contentView);

		// 宽度为屏幕的四分之三，与 MessageDialog 相同。
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = (PreferenceUtil.getScreenWidth(context) >> 2) * 3;
		window.setAttributes(params);
	}

	/**
	 * “了解详情”的点击。
	 */
	public void setOnActionListener(View.OnClickListener listener) {
		contentView.findViewById(R.id.tip_action).setOnClickListener(listener);
	}

	/**
	 * 按当前名片刷新说明：有名字时称呼名字。
	 */
	public void refresh() {
		String name = AppConstants.currentCard != null ? AppConstants.currentCard.getName() : null;
		if (TextUtils.isEmpty(name)) {
			messageView.setText(R.string.tip_message);
		} else {
			messageView.setText(getContext().getString(R.string.tip_message_named, name));
		}
	}
}

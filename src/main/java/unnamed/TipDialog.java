package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/** Upgrade prompt for non-VIP users with "details" and "later" buttons; shown by FirstRunDialogTask. */
public class TipDialog extends Dialog {

	private View contentView;
	private TextView messageView;

	public TipDialog(Context context, int themeResId) {
		super(context, themeResId);
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
		messageView = (TextView) contentView.findViewById(R.id.tip_message);
		// "Later" just closes it.
		contentView.findViewById(R.id.tip_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(contentView);

		// 3/4 of screen width, as in MessageDialog.
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = (PreferenceUtil.getScreenWidth(context) >> 2) * 3;
		window.setAttributes(params);
	}

	/** Click on "details". */
	public void setOnActionListener(View.OnClickListener listener) {
		contentView.findViewById(R.id.tip_action).setOnClickListener(listener);
	}

	/** Updates the text, addressing the current card's name if set. */
	public void refresh() {
		String name = AppConstants.currentCard != null ? AppConstants.currentCard.getName() : null;
		if (TextUtils.isEmpty(name)) {
			messageView.setText(R.string.tip_message);
		} else {
			messageView.setText(getContext().getString(R.string.tip_message_named, name));
		}
	}
}

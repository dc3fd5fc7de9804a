/*
 * A full-width dialog anchored to the bottom of the screen, built from dialog_options. The
 * constructor inflates and installs the content view. The two setters then wire buttons found on
 * that same view.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Bottom sheet with a WeChat option and a cancel button; the caller sets the option's action. */
public class OptionsDialog extends Dialog {
	private View contentView;

	public OptionsDialog(Context context, int themeResId) {
		super(context, themeResId);
		// The layout is inflated without a parent. The window attributes set below give the width
		// and gravity.
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_options, null);
		setContentView(contentView);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
	}

	/**
	 * The WeChat option does nothing until a listener is set here.
	 */
	public void setWechatClickListener(View.OnClickListener listener) {
		contentView.findViewById(R.id.options_wechat).setOnClickListener(listener);
	}

	/**
	 * The cancel button has no action until this is called, and then it only dismisses.
	 */
	public void bindCancelButton() {
		contentView.findViewById(R.id.options_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

/*
 * Click handler that first dismisses the given dialog and then finishes the multi-photo select
 * activity it was built with.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.gartenix.shakecard.photo.sumbit.MultiPhotoSelectActivity;

/**
 * 点击关闭对话框并结束页面
 * 
 */
public class DialogDismissListener implements OnClickListener{
	final MultiPhotoSelectActivity activity;
	private final Dialog dialog;

	public DialogDismissListener(MultiPhotoSelectActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}

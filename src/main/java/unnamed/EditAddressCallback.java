/*
 * Forwards a successful response for request code 1 to EditAddressActivity.onSubmitResponse; other
 * codes are ignored.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.EditAddressActivity;

public class EditAddressCallback extends ActionResultHandler {

	final EditAddressActivity activity;

	public EditAddressCallback(EditAddressActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String message, int requestCode) {
		switch (requestCode) {
		case 1:
			EditAddressActivity.onSubmitResponse(activity, message);
			break;
		default:
			break;
		}
	}

	/**
	 * A failure receives only an error code, and nothing is done with it.
	 */
	@Override
	public void onFailure(String errorCode)  {
	}
}

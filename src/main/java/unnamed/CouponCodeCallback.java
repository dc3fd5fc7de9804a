/*
 * Passes a successful response for request code 2 to CouponCodeActivity.handleCheckResponse and
 * ignores every other code.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.CouponCodeActivity;

public class CouponCodeCallback extends RequestCallback {

	final CouponCodeActivity activity;

	public CouponCodeCallback(CouponCodeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String message, int requestCode) {
		switch (requestCode) {

		case 2:
			activity.handleCheckResponse(message);
			break;

		default:
			break;
		}
	}

	/**
	 * On a failure nothing is shown to the user and no activity state changes.
	 */
	@Override
	public void onFailure(HttpResponse2 response, String responseString, int requestCode) {
	}
}

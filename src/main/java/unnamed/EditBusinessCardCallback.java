/*
 * Handles requests from the business-card editor. It shows loading on start, and on both failure
 * and finish it hides loading and clears the submitting flag. Successful responses go by request
 * code: 2 to the submit handler, 6 to the company-list handler.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

import com.gartenix.shakecard.ui.EditBusinessCardActivity;

public class EditBusinessCardCallback extends RequestCallback {

	final EditBusinessCardActivity activity;

	public EditBusinessCardCallback(EditBusinessCardActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onStart() {

		activity.showLoading();
	}

	@Override
	public void onFailure(HttpResponse2 response, String responseString, int requestCode) {

		activity.hideLoading();
		// Clearing the flag here as well as in onFinish leaves it false whichever of the two runs.
		EditBusinessCardActivity.setSubmitting(activity, false);
		NetworkErrorToast.show(activity, "网络出错了，请检查网络", R.id.layout_root);
	}

	@Override
	public void onFinish() {

		activity.hideLoading();
		EditBusinessCardActivity.setSubmitting(activity, false);
	}

	@Override
	public void onSuccess(String message, int requestCode) {

		switch (requestCode) {
		case 2:
			EditBusinessCardActivity.onSubmitResponse(activity, message);
			break;
		case 6:
			EditBusinessCardActivity.onCompanyListResponse(activity, message);
			break;
		default:
			break;
		}
	}
}

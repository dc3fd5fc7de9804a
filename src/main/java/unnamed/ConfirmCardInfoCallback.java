/*
 * Routes HTTP results for the card-confirmation screen back into ConfirmCardInfoActivity: request
 * code 1 goes to the submit handler, code 2 to the company handler, and other codes are ignored.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.ui.ConfirmCardInfoActivity;

public class ConfirmCardInfoCallback extends RequestCallback {

	final ConfirmCardInfoActivity activity;

	public ConfirmCardInfoCallback(ConfirmCardInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpResponse2 response, String responseString,
			int requestCode) {

		// On failure the loading indicator is hidden first, then a network-error message ("network
		// error, please check the network") is shown anchored to rootLayout.
		activity.hideLoading();
		MessageUtil.show(activity, "网络出错了，请检查网络", R.id.rootLayout);
	}

	@Override
	public void onFinish() {

		activity.hideLoading();
	}

	@Override
	public void onSuccess(String message, int requestCode) {

		switch (requestCode) {
		case 1:
			ConfirmCardInfoActivity.dispatchSubmitResponse(activity, message);
			break;
		case 2:
			ConfirmCardInfoActivity.dispatchCompanyResponse(activity, message);
			break;
		default:
			break;
		}
	}
}

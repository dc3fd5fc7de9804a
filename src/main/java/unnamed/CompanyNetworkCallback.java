/*
 * Network callback for the company-card editor. It shows a progress dialog when a request starts
 * and hides it when the request finishes or fails. Successful responses are routed to the activity
 * by request code: 11 goes to the details handler and 21 to the submit handler.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

import com.gartenix.shakecard.ui.EditCompanyCardActivity;

public class CompanyNetworkCallback extends ShakeApiController {
    final EditCompanyCardActivity activity;

    public CompanyNetworkCallback(EditCompanyCardActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void onFailure(String message) {
        this.activity.hideProgressDialog();
        // A failure also shows a network-error message in the layout's root view.
        MessageUtil.show(this.activity, "网络出错了，请检查网络", R.id.layout_root);
    }

    public void onFinish() {
        this.activity.hideProgressDialog();
    }

    public void onStart() {
        this.activity.showProgressDialog();
    }

    public void onSuccess(String response, int requestCode) {
        switch(requestCode) {
            case 11: {
                EditCompanyCardActivity.dispatchDetailsResponse(this.activity, response);
                return;
            }
            case 21: {
                EditCompanyCardActivity.dispatchSubmitResponse(this.activity, response);
                return;
            }
            // Any other request code is ignored, so a new request type needs its own case here.
            default: {
                return;
            }
        }
    }
}

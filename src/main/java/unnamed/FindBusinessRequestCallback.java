/*
 * Network callback for the find-business screen that hides the progress dialog on failure or
 * finish. Successes are routed by request code: 2 goes to the ad handler, 4 to the company
 * handler, and any other code is ignored.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.FindBusinessActivity;

public class FindBusinessRequestCallback extends DefaultCallback {
    final FindBusinessActivity activity;

    public FindBusinessRequestCallback(FindBusinessActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * This replaces the base failure handling completely, so no error message is shown here.
     */
    public void onFailure(RequestError error, String message, int requestCode) {
        this.activity.hideProgressDialog();
    }

    public void onFinish() {
        this.activity.hideProgressDialog();
    }

    public void onSuccess(String response, int requestCode) {
        switch(requestCode) {
            case 2: {
                FindBusinessActivity.onAdResponse(this.activity, response);
                return;
            }
            case 4: {
                FindBusinessActivity.onCompanyResponse(this.activity, response);
                return;
            }
            default: {
                return;
            }
        }
    }
}

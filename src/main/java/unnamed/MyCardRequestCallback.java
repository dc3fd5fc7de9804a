/*
 * Network callback for the my-card editor. Failure and finish both hide the progress dialog and
 * clear the submitting flag, and a failure also shows a network-error message. Successes are
 * routed by request code: 2 to the submit handler, 4 and 5 to the details handler, 6 to the
 * company list and 7 to the categories handler.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

import com.gartenix.shakecard.ui.EditMyCardActivity;

public class MyCardRequestCallback extends DefaultCallback {
    final EditMyCardActivity activity;

    public MyCardRequestCallback(EditMyCardActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void onFailure(RequestError error, String message, int requestCode) {
        this.activity.hideProgressDialog();
        EditMyCardActivity.setSubmitting(this.activity, false);
        MessageUtil.show(this.activity, "网络出错了，请检查网络", R.id.layout_root);
    }

    public void onFinish() {
        this.activity.hideProgressDialog();
        EditMyCardActivity.setSubmitting(this.activity, false);
    }

    /**
     * Because this is named onStart2, it shows the progress dialog only where that exact method is
     * invoked.
     */
    public void onStart2() {
        this.activity.showProgressDialog();
    }

    public void onSuccess(String response, int requestCode) {
        switch(requestCode) {
            case 2: {
                EditMyCardActivity.onSubmitResponse(this.activity, response);
                return;
            }
            case 4: 
            case 5: {
                // Both codes share one handler, which receives requestCode to tell them apart.
                EditMyCardActivity.onDetailsResponse(this.activity, response, requestCode);
                return;
            }
            case 6: {
                EditMyCardActivity.onCompaniesResponse(this.activity, response);
                return;
            }
            case 7: {
                EditMyCardActivity.onCategoriesResponse(this.activity, response);
                return;
            }
            default: {
                return;
            }
        }
    }
}

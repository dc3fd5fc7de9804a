/*
 * Callback for the complete-data page. onStart shows the progress dialog. A failure dismisses it,
 * clears the submitting flag and shows a network error message. A success is routed by tag: 6 goes
 * to the company response and 3 to the submit response.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

import com.gartenix.shakecard.ui.CompleteDataActivity;

public class CompleteDataCallback extends DefaultCallback {
    final CompleteDataActivity activity;

    public CompleteDataCallback(final CompleteDataActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.showProgressDialog();
    }

    /**
     * An empty body, so DefaultCallback's onFinish is not run; in this class only onFailure
     * dismisses the dialog.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(final RequestError error, final String response, final int tag) {
        this.activity.dismissProgressDialog();
        CompleteDataActivity.setSubmitting(this.activity, false);
        MessageUtil.show(this.activity, "网络出错了，请检查网络", R.id.layout_root);
    }

    @Override
    public void onSuccess(final String response, final int tag) {
        // Tags other than 6 and 3 are ignored.
        switch (tag) {
            case 6: {
                CompleteDataActivity.dispatchCompanyResponse(this.activity, response);
                break;
            }
            case 3: {
                CompleteDataActivity.dispatchSubmitResponse(this.activity, response);
                break;
            }
        }
    }
}

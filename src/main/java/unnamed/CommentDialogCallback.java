/*
 * Network callback for the comment screen. A success on request id 1 passes the response to the
 * activity's submit handler; other ids get only the base handling.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.CommentActivity;

public class CommentDialogCallback extends DefaultCallback {
    final CommentActivity activity;

    public CommentDialogCallback(CommentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response, int requestId) {
        super.onSuccess(response, requestId);
        switch (requestId) {
            case 1:
                CommentActivity.onSubmitResponse(activity, response);
                break;
        }
    }

    @Override
    public void onFailure(RequestError requestError, String response, int requestId) {
        // Failure adds nothing beyond the base class, so the activity's submit handler is not
        // called on error.
        super.onFailure(requestError, response, requestId);
    }
}

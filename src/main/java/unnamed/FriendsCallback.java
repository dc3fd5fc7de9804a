/*
 * Request callback for FriendsActivity that hands successful responses to the activity by request
 * code. Failures only get the base handling, and onFinish does nothing.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.FriendsActivity;

public class FriendsCallback extends DefaultCallback {

    final FriendsActivity activity;

    public FriendsCallback(FriendsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data, int code) {
        super.onSuccess(data, code);
        switch (code) {
            // Code 0 goes to the praise-users parser and code 1 to the card list parser.
            case 0:
                LogUtil.log("friendsActivity", "CODE_FRIEDS_LIST");
                FriendsActivity.dispatchPraiseUsersResult(activity, data);
                break;
            case 1:
                FriendsActivity.dispatchCardListResult(activity, data);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(RequestError error, String data, int code) {
        super.onFailure(error, data, code);
    }

    /**
     * Overridden with an empty body, so any finishing work in DefaultCallback is skipped for this
     * screen.
     */
    @Override
    public void onFinish() {

    }

}

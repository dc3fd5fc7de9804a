/*
 * Request callback for FriendsDetailsActivity. Every outcome first hides the loading indicator; an
 * error or a failure shows the same network toast, and a success is routed by request code to the
 * activity's handlers.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.FriendsDetailsActivity;

public class FriendsDetailsCallback extends RequestCallback {

    final FriendsDetailsActivity activity;

    public FriendsDetailsCallback(FriendsDetailsActivity activity,
                                  Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(String data, int code) {
        // onError and onFailure act the same, so the user sees one message whatever the cause.
        activity.hideLoading();
        ToastUtil3.show(activity, "请求失败，请检查网络");
    }

    @Override
    public void onFailure(RequestError error, String data, int code) {
        activity.hideLoading();
        ToastUtil3.show(activity, "请求失败，请检查网络");
    }

    @Override
    public void onSuccess(String data, int code) {
        activity.hideLoading();

        // Codes 1 to 5 each map to a handler; any other code is ignored after the loading
        // indicator is hidden.
        switch (code) {

            case 3:
                FriendsDetailsActivity.handleUpdateResponse(activity, data);
                break;

            case 4:
                FriendsDetailsActivity.handleUserDetailsResponse(activity, data);
                break;

            case 2:
                FriendsDetailsActivity.handleFriendSwitchResponse(activity, data);
                break;

            case 5:
            // Codes 5 and 1 share the card details handler, and the code is passed on so it can
            // tell the two apart.
            case 1:
                FriendsDetailsActivity.handleCardDetailsResponse(activity, data, code);
                break;

            default:
                break;
        }
    }
}

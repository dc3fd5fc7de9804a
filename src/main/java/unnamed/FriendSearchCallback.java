/*
 * Routes successful friend-search responses back to AddFriendsActivity by request id, and shows a
 * network-error message on the page root when a request fails.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

import com.gartenix.shakecard.ui.AddFriendsActivity;

public class FriendSearchCallback extends DefaultCallback {
    final AddFriendsActivity activity;

    public FriendSearchCallback(AddFriendsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response, int id) {
        super.onSuccess(response, id);

        // Ids 1 and 3 both go to onMatchResponse, which gets the id to tell them apart; 2 goes to
        // onFriendsResponse, and any other id gets only the base class handling.
        switch (id) {
            case 1:
            case 3:
                AddFriendsActivity.onMatchResponse(activity, response,id);
                break;
            case 2:
                AddFriendsActivity.onFriendsResponse(activity,response);
                break;
        }
    }

    /**
     * Does nothing here.
     */
    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(RequestError error, String message, int id) {
        super.onFailure(error, message, id);
        MessageUtil.show(activity, "网络出错了，请检查网络", R.id.layout_page_root);

    }
}

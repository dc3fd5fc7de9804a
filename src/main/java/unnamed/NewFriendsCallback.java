/*
 * Network callback for NewFriendsActvity. Tag 1 responses are parsed as the card list, tag 2 as
 * the reply to a friend switch, and other tags are ignored. On failure the tip text is shown, the
 * empty text hidden and the empty layout set as the list's empty view. onStart and onFinish show
 * and dismiss the activity's loadingDialog, each checking isShowing first so repeated calls do not
 * show or dismiss it twice.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.gartenix.shakecard.ui.NewFriendsActvity;

public class NewFriendsCallback extends ShakeApiController {
    final NewFriendsActvity activity;

    public NewFriendsCallback(NewFriendsActvity activity,Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response, int tag) {
        switch (tag) {
            case 1:
                NewFriendsActvity.parseCardList(activity,response);
                break;
            case 2:
                NewFriendsActvity.handleSwitchResponse(activity,response);
                break;

            default:
                break;
        }
    }
    @Override
    public void onFailure(String message) {
        NewFriendsActvity.getTipText(activity).setVisibility(View.VISIBLE);
        NewFriendsActvity.getEmptyText(activity).setVisibility(View.GONE);
        NewFriendsActvity.getListView(activity).setEmptyView(NewFriendsActvity.getEmptyLayout(activity));
    }
    @Override
    public void onStart() {
        if (!activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}

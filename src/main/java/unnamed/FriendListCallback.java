/*
 * Request callback for the friend list screen. A successful response with code 1 goes to the
 * activity's card parser. A failure shows the empty label, hides the hint and ends any
 * pull-to-refresh. onStart and onFinish show and hide the loading dialog around each request.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;
import android.view.ViewGroup;

import com.gartenix.shakecard.ui.FriendListActivity;

public class FriendListCallback extends DefaultCallback {

    final FriendListActivity activity;

    public FriendListCallback(FriendListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data, int code) {
        // The base DefaultCallback runs first; other request codes are ignored here.
        super.onSuccess(data, code);
        switch (code) {
            case 1:
                FriendListActivity.onCardResponse(activity, data);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(RequestError error, String data, int code) {
        super.onFailure(error, data, code);
        FriendListActivity.getEmptyLabel(activity).setVisibility(ViewGroup.VISIBLE);
        FriendListActivity.getEmptyHint(activity).setVisibility(ViewGroup.GONE);
        // The empty layout is set as the list's empty view, so it appears only when the list has
        // no rows.
        FriendListActivity.getListView(activity).setEmptyView(FriendListActivity.getEmptyLayout(activity));
        // Ends the refresh spinner now, so a failed pull-to-refresh does not stay spinning until
        // onFinish.
        if (FriendListActivity.getListView(activity).isRefreshing()) {
            FriendListActivity.getListView(activity).onRefreshComplete();
        }
        MessageUtil.show(activity, "网络出错了，请检查网络", R.id.layout_friends_root);
    }

    @Override
    public void onStart() {
        // Checking isShowing avoids calling show again when requests overlap.
        if (!activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (FriendListActivity.getListView(activity).isRefreshing()) {
            FriendListActivity.getListView(activity).onRefreshComplete();
        }
    }

}

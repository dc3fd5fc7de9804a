/*
 * Request callback for FriendValidateActivity that hands each successful response to the activity
 * by request code, after DefaultCallback's own handling.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.FriendValidateActivity;

public class FriendValidateCallback extends DefaultCallback {

    final FriendValidateActivity activity;

    public FriendValidateCallback(FriendValidateActivity activity,
                                  Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data, int code) {
        super.onSuccess(data, code);
        // Code 1 is the friend switch result and code 2 is the card details; any other code is
        // dropped, as there is no default branch.
        switch (code) {
            case 1:
                FriendValidateActivity.dispatchFriendSwitchResult(activity,
                        data);
                break;
            case 2://获取卡包详细信息
                FriendValidateActivity.dispatchCardDetailsResult(activity, data);
                break;
        }
    }
}

/*
 * Dispatches the contacts settings screen's replies by request code: 1 refreshes the list, while
 * 3, 6 and 7 all go to the action handler, which receives the code to tell them apart. Any other
 * code is ignored.
 */
package unnamed;

import android.view.View;
import android.content.Context;

import com.gartenix.shakecard.ui.CircleContactsSettingsActivity;

/**
 * 联系人设置回调
 */
public class CircleContactsSettingsCallback extends DefaultCallback {
    final CircleContactsSettingsActivity activity;

    public CircleContactsSettingsCallback(CircleContactsSettingsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s, int i) {
        switch (i) {
            case 1:
                CircleContactsSettingsActivity.handleListResponse(this.activity, s);
                break;
            case 3:
                CircleContactsSettingsActivity.handleActionResponse(this.activity, s, i);
                break;
            case 6:
                CircleContactsSettingsActivity.handleActionResponse(this.activity, s, i);
                break;
            case 7:
                CircleContactsSettingsActivity.handleActionResponse(this.activity, s, i);
                break;
        }
    }

    @Override
    public void onFailure(RequestError requestError, String s, int i) {
        // A failure of any request, including an action, swaps the content for the failure and
        // reload views and hides the loading indicator.
        CircleContactsSettingsActivity.getFailView(this.activity).setVisibility(View.VISIBLE);
        CircleContactsSettingsActivity.getContentView(this.activity).setVisibility(View.GONE);
        CircleContactsSettingsActivity.getReloadView(this.activity).setVisibility(View.VISIBLE);
        this.activity.hideLoading();
    }
}

/*
 * Network callback for PrivacySettingsActivity. After the default success handling, tags 8 and 9
 * both go to handleSettingResponse with the tag passed along. Failures run the default handling
 * and then show a network toast.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.PrivacySettingsActivity;

public class PrivacySettingsCallback extends DefaultCallback {

    final PrivacySettingsActivity activity;

    public PrivacySettingsCallback(PrivacySettingsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

@Override
    public void onSuccess(String response, int tag) {
        super.onSuccess(response, tag);
        switch (tag) {
            case 8:
            case 9:
                PrivacySettingsActivity.handleSettingResponse(activity, response, tag);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(RequestError error, String message, int tag) {
        super.onFailure(error, message, tag);
        ToastUtil.show(activity.getApplicationContext(), "网络不给力哦");
    }
}

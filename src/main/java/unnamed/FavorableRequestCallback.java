/*
 * Network callback for the favorable details screen. It forwards a successful response with
 * request code 1100 to the activity's details handler and ignores every other code. All other
 * callbacks are inherited from the base callback.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.FavorableDetailsActivity;

public class FavorableRequestCallback extends DefaultCallback {
    final FavorableDetailsActivity activity;

    public FavorableRequestCallback(FavorableDetailsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void onSuccess(String response, int requestCode) {
        switch(requestCode) {
            case 1100: {
                FavorableDetailsActivity.handleDetailsResponse(this.activity, response);
                return;
            }
            default: {
                return;
            }
        }
    }
}

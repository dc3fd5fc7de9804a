/*
 * Callback for the company details page. A successful reply tagged 1100 goes to the activity's
 * details handler, and other tags are ignored. onFailure is not overridden, so failures keep
 * DefaultCallback's handling.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.CompanyDetailsActivity;

public class CompanyDetailsCallback extends DefaultCallback {
    final CompanyDetailsActivity activity;

    public CompanyDetailsCallback(final CompanyDetailsActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String response, final int tag) {
        switch (tag) {
            case 1100: {
                CompanyDetailsActivity.handleDetailsResponse(this.activity, response);
                break;
            }
        }
    }
}

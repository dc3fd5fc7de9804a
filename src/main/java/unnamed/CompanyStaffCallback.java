/*
 * Callback for the staff list. It dismisses the progress dialog on both outcomes and sends a
 * successful reply tagged 0 to the activity's cards handler. On failure it shows the notice text
 * instead of the empty text and makes the empty layout the list's empty view.
 */
package unnamed;

import android.view.View;
import android.content.Context;

import com.gartenix.shakecard.ui.CompanyStaffActivity;

public class CompanyStaffCallback extends DefaultCallback {
    final CompanyStaffActivity activity;

    public CompanyStaffCallback(final CompanyStaffActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(final RequestError error, final String response, final int tag) {
        this.activity.dismissProgressDialog();
        // Message 1 makes CompanyStaffHandler start a thread that ends pull-to-refresh after 500
        // ms by sending message 2.
        this.activity.handler.sendEmptyMessage(1);
        CompanyStaffActivity.getEmptyText(this.activity).setVisibility(View.GONE);
        CompanyStaffActivity.getNoticeText(this.activity).setVisibility(View.VISIBLE);
        CompanyStaffActivity.getListView(this.activity).setEmptyView(CompanyStaffActivity.getEmptyLayout(this.activity));
    }

    @Override
    public void onSuccess(final String response, final int tag) {
        this.activity.dismissProgressDialog();
        switch (tag) {
            case 0: {
                CompanyStaffActivity.handleCardsResponse(this.activity, response);
                break;
            }
        }
    }
}

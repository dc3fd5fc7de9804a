/*
 * Callback for one staff status change, built with the list position and the card it concerns.
 * When the reply's status is 0 it updates local state by tag. Tag 0 removes the card at that
 * position. Tags 1 and 2 set the card's company status to 3 or 4 and lower the activity's
 * new-staff count by one. Other statuses show the server's desc. The progress dialog is dismissed
 * in onFinish.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CompanySwitchResponse;
import com.gartenix.shakecard.ui.CompanyStaffActivity;

public class CompanyStaffSwitchCallback extends DefaultCallback {
    final CompanyStaffActivity activity;
    private final int position;
    private final Card card;

    public CompanyStaffSwitchCallback(final CompanyStaffActivity activity, final Context context, final int position, final Card card) {
        super(context);
        this.activity = activity;
        this.position = position;
        this.card = card;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dismissProgressDialog();
    }

    @Override
    public void onSuccess(final String result, final int tag) {
        try {
            final CompanySwitchResponse packet = JsonUtil.fromJson(result, CompanySwitchResponse.class);
            if (packet.getQuery().getStatus() == 0) {
                switch (tag) {
                    case 0: {
                        // remove(int) removes by index, so position must still be the card's index
                        // in the list when the reply arrives.
                        CompanyStaffActivity.getCards(this.activity).remove(this.position);
                        CompanyStaffActivity.getAdapter(this.activity).notifyDataSetChanged();
                        break;
                    }
                    case 1: {
                        // card may be null; then only the count below changes.
                        if (this.card != null) {
                            this.card.setCompanyStatus(3L);
                            CompanyStaffActivity.getAdapter(this.activity).notifyDataSetChanged();
                        }
                        // Lowers the count by one for each accepted card; for example, 3 pending
                        // becomes 2.
                        CompanyStaffActivity.setNewStaffId(this.activity, CompanyStaffActivity.getNewStaffId(this.activity) - 1L);
                        break;
                    }
                    case 2: {
                        if (this.card != null) {
                            this.card.setCompanyStatus(4L);
                            CompanyStaffActivity.getAdapter(this.activity).notifyDataSetChanged();
                        }
                        CompanyStaffActivity.setNewStaffId(this.activity, CompanyStaffActivity.getNewStaffId(this.activity) - 1L);
                        break;
                    }
                }
            } else {
                ToastUtil3.show(this.activity.getActivity(), packet.getQuery().getDesc());
            }
        } catch (Exception e) {
            // Parse errors are only printed, so neither the list nor the count changes.
            e.printStackTrace();
        }
    }
}

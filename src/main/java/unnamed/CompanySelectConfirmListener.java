/*
 * Share action on the confirm dialog: closes the dialog, hands the selected company to the share
 * helper, then opens the share panel.
 */
package unnamed;

import android.view.View;

import com.gartenix.business.model.Company;
import com.gartenix.shakecard.ui.CompanyCardListActivity;

public class CompanySelectConfirmListener implements View.OnClickListener {

    final CompanyCardListActivity activity;

    public CompanySelectConfirmListener(CompanyCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CompanyCardListActivity.getConfirmDialog(activity).dismiss();
        // Tab 0 reads my companies and other tabs the joined ones, at the position stored by the
        // long press. The company is handed over before the panel opens.
        CompanyCardListActivity.getShareHelper(activity).shareCompany(
                CompanyCardListActivity.getCurrentTab(activity) == 0 ? (Company) CompanyCardListActivity.getMyCompanies(activity).get(CompanyCardListActivity.getSelectedPosition(activity)) : (Company) CompanyCardListActivity.getJoinedCompanies(activity).get(CompanyCardListActivity.getSelectedPosition(activity))
        );
        CompanyCardListActivity.getShareHelper(activity).showSharePanel();
    }
}

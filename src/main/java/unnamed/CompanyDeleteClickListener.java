/*
 * Second step of a deletion. It closes the first dialog and opens the menu dialog, titled with the
 * selected company's name, to ask for confirmation.
 */
package unnamed;

import android.view.View;

import com.gartenix.business.model.Company;
import com.gartenix.shakecard.ui.CompanyCardListActivity;

public class CompanyDeleteClickListener implements View.OnClickListener {
    final CompanyCardListActivity activity;

    public CompanyDeleteClickListener(CompanyCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CompanyCardListActivity.getConfirmDialog(activity).dismiss();
        // The list depends on the current tab: 0 uses my companies and any other tab the joined
        // ones. selectedPosition must be valid in that list. The title is a delete label followed
        // by the company name in quotes.
        String title = "删除 “" + (CompanyCardListActivity.getCurrentTab(activity) == 0 ?
                CompanyCardListActivity.getMyCompanies(activity).get(CompanyCardListActivity.getSelectedPosition(activity)).getName() :
                CompanyCardListActivity.getJoinedCompanies(activity).get(CompanyCardListActivity.getSelectedPosition(activity)).getName()) + "”";
        CompanyCardListActivity.getMenuDialog(activity).setTitle(title);
        CompanyCardListActivity.getMenuDialog(activity).setMessageText("是否" + title + "名片？");
        CompanyCardListActivity.getMenuDialog(activity).show();
    }
}

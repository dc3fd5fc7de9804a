/*
 * Switches the card pager between the user's own companies and the liked ones when a tab button is
 * pressed. The button's view id is used as the tab number.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.gartenix.shakecard.ui.CompanyCardListActivity;

public class CompanyTabClickListener implements View.OnClickListener {
    final CompanyCardListActivity activity;

    public CompanyTabClickListener(CompanyCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Button button = (Button) v;
        // The button id doubles as the tab index: id 0 is the own-companies tab, and any other id
        // counts as the second tab.
        int tab = button.getId();

        // Tab styling is applied even on the current tab, but the cards are reloaded only when the
        // tab actually changes.
        CompanyCardListActivity.selectTab(activity, button);
        if (CompanyCardListActivity.getCurrentTab(activity) != tab) {
            CompanyCardListActivity.setCurrentTab(activity, tab);
            if (tab == 0) {// 我的名片
                CompanyCardListActivity.getCreateButton(activity).setVisibility(View.VISIBLE);
                // Tab 0 shows the create button and fills the pager from my companies with mode 1.
                // Other tabs hide the button and use the joined companies with mode 2.
                CompanyCardListActivity.populateCards(activity, CompanyCardListActivity.getMyCompanies(activity), 1);
            } else {// 我喜欢的名片
                CompanyCardListActivity.getCreateButton(activity).setVisibility(View.GONE);
                CompanyCardListActivity.populateCards(activity, CompanyCardListActivity.getJoinedCompanies(activity),2);
            }
        }

    }
}

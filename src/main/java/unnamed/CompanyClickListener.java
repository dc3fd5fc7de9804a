/*
 * Opens the details for one company from its card in the pager. Each card gets its own listener
 * holding that company, and the activity is reached through the pager adapter.
 */
package unnamed;

import android.view.View;

import com.gartenix.business.model.Company;
import com.gartenix.shakecard.ui.CompanyCardListActivity;

public class CompanyClickListener implements View.OnClickListener {
    private final Company company;
    final CompanyCardListActivity.CardPagerAdapter adapter;

    public CompanyClickListener(CompanyCardListActivity.CardPagerAdapter adapter, Company company) {
        this.adapter = adapter;
        this.company = company;
    }

    @Override
    public void onClick(View v) {
        CompanyCardListActivity.openCompanyDetails(CompanyCardListActivity.getAdapterActivity(adapter), company);
    }
}

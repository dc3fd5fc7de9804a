/*
 * Click listener for one company card in the card pager. A tap opens the details page for the
 * company captured when the listener was built, using the activity that owns the adapter.
 */
package unnamed;

import android.view.View;

import com.gartenix.business.model.Company;
import com.gartenix.shakecard.ui.CompanyCardListActivity;

public class CompanyCardClickListener implements View.OnClickListener {
    final CompanyCardListActivity.CardPagerAdapter adapter;
    private final Company company;

    public CompanyCardClickListener(final CompanyCardListActivity.CardPagerAdapter adapter, final Company company) {
        this.adapter = adapter;
        this.company = company;
    }

    @Override
    public void onClick(View v) {
        CompanyCardListActivity.openCompanyDetails(CompanyCardListActivity.getAdapterActivity(this.adapter), this.company);
    }
}

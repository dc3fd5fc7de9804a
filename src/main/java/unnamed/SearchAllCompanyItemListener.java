/*
 * Opens CompanyDetailsActivity for a result with request code 0 when a company row in
 * SearchAllActivity is tapped, with the whole Company serialized into the Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.business.model.Company;
import com.gartenix.shakecard.ui.CompanyDetailsActivity;
import com.gartenix.shakecard.ui.SearchAllActivity;

public class SearchAllCompanyItemListener implements AdapterView.OnItemClickListener {
    final SearchAllActivity activity;

    public SearchAllCompanyItemListener(SearchAllActivity searchall) {
        activity = searchall;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Company company = (Company)SearchAllActivity.getCompanies(activity).get(i);
        // If the company list holds null at the tapped position, the tap does nothing.
        if (company != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("company", company);
            activity.startPageForResult(activity, CompanyDetailsActivity.class, bundle, 0);
        }
    }
}

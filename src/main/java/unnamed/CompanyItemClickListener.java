/*
 * Opens CompanyDetailsActivity for a tapped company row, passing the Company under "company".
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.CompanyDetailsActivity;

import java.io.Serializable;

class CompanyItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityListFragment fragment;

    CompanyItemClickListener(ActivityListFragment activityListFragment) {
        fragment = activityListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Indexes companies by the row id, not by position, because the position from this list
        // also counts the header view.
        bundle.putSerializable("company", (Serializable) fragment.companies.get((int) id));
        fragment.startPageWithBundle(CompanyDetailsActivity.class, bundle);
    }
}

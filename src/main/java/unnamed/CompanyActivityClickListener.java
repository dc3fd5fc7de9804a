/*
 * Opens the detail screen for a tapped company activity. It passes the activity object and whether
 * the company is the user's own.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.CompanyActivitesActivity;
import com.gartenix.shakecard.ui.FavorableDetailsActivity;

import java.io.Serializable;

public class CompanyActivityClickListener implements AdapterView.OnItemClickListener {

    final CompanyActivitesActivity activity;

    public CompanyActivityClickListener(CompanyActivitesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Bundle bundle = new Bundle();
        // Indexes the activities list by the row id l, not the position i. The adapter's item ids
        // must therefore equal indices into that list.
        bundle.putSerializable("activity", (Serializable) CompanyActivitesActivity.getActivities(activity).get((int) l));
        bundle.putBoolean("self_company", CompanyActivitesActivity.isSelfCompany(activity));
        // The detail screen must read the keys "activity" and "self_company".
        activity.startPageWithBundle(
                activity.getActivity(),
                FavorableDetailsActivity.class,
                bundle
        );
    }
}

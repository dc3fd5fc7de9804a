/*
 * Opens CompanyDetailsActivity for a tapped company in SearchViewText, passing the list entry
 * serialized under "company", then hides the keyboard.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.CompanyDetailsActivity;
import com.gartenix.shakecard.ui.SearchViewText;

import java.io.Serializable;

public class SearchViewCompanyItemListener implements AdapterView.OnItemClickListener {
    final SearchViewText activity;

    public SearchViewCompanyItemListener(SearchViewText searchviewtext) {
        activity = searchviewtext;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("company", (Serializable)SearchViewText.getCompanies(activity).get(i));
        // The page is started without a request code, so no result comes back to SearchViewText.
        activity.startPageWithBundle(activity, CompanyDetailsActivity.class, bundle);
        ImageUtils.hideKeyboard(activity);
    }
}

/*
 * Handles a tap on a company suggestion by hiding the list and copying that company's name into
 * the company field.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.EditBusinessCardActivity;

public class BusinessCardSuggestionClickListener implements AdapterView.OnItemClickListener {
    final EditBusinessCardActivity activity;

    public BusinessCardSuggestionClickListener(EditBusinessCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is raised before setText, so the autocomplete watcher skips the edit that setText
        // causes instead of searching again for the chosen name.
        EditBusinessCardActivity.setLoadingCompanies(this.activity, true);
        EditBusinessCardActivity.getCompanyListView(this.activity).setVisibility(View.GONE);
        // position indexes the activity's companyNames list, so that list must be in the same
        // order as the adapter's rows.
        EditBusinessCardActivity.getCompanyEdit(this.activity).setText(this.activity.companyNames.get(position));
    }
}

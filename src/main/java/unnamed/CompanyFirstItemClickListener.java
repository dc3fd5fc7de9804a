/*
 * Item click listener for a list on the company-card editor. Only the row position reaches the
 * activity, so the row view and the ID argument are ignored, and setCategory decides which
 * category that position means.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.EditCompanyCardActivity;

/**
 * Forwards the tapped row's adapter position to setCategory.
 */
public class CompanyFirstItemClickListener implements AdapterView.OnItemClickListener {
    final EditCompanyCardActivity activity;

    public CompanyFirstItemClickListener(EditCompanyCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EditCompanyCardActivity.setCategory(this.activity, position);
    }
}

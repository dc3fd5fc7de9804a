/*
 * Row click handler for the staff list. In new-staff mode a tap calls switchCardStatus with the
 * row id and arguments 1, 1; otherwise it passes the position and 2, 0.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.CompanyStaffActivity;

public class CompanyStaffItemClickListener implements AdapterView.OnItemClickListener {
    final CompanyStaffActivity activity;

    public CompanyStaffItemClickListener(final CompanyStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (CompanyStaffActivity.isNewStaffMode(this.activity)) {
            // Here the row id, narrowed from long to int, is passed where the other branch passes
            // the position.
            CompanyStaffActivity.switchCardStatus(this.activity, (int) id, 1, 1);
        } else {
            CompanyStaffActivity.switchCardStatus(this.activity, position, 2, 0);
        }
    }
}

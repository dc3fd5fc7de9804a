/*
 * Deletes the company at the stored selected position, then cancels the menu dialog that
 * CompanyDeleteClickListener opened.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.CompanyCardListActivity;

public class CompanyDeleteCancelListener implements View.OnClickListener {

    final CompanyCardListActivity activity;

    public CompanyDeleteCancelListener(CompanyCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CompanyCardListActivity.deleteSelectedCompany(activity);
        CompanyCardListActivity.getMenuDialog(activity).cancel();
    }
}

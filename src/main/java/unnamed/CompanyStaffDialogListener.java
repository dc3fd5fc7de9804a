/*
 * Click handler that gets the activity's MessageDialog through CompanyStaffActivity.getDialog and
 * dismisses it.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.CompanyStaffActivity;

/** Closes the staff screen's "verification required" notice. */
public class CompanyStaffDialogListener implements View.OnClickListener {
    final CompanyStaffActivity activity;

    public CompanyStaffDialogListener(CompanyStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageDialog dialog = CompanyStaffActivity.getDialog(activity);
        // When the activity holds no dialog, the click does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

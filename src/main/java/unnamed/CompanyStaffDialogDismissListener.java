/*
 * Click listener that closes the staff activity's dialog. The dialog is looked up through the
 * activity each time a click happens.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.CompanyStaffActivity;

public class CompanyStaffDialogDismissListener implements View.OnClickListener {
    final CompanyStaffActivity activity;

    public CompanyStaffDialogDismissListener(final CompanyStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        CompanyStaffActivity.getDialog(this.activity).dismiss();
    }
}

package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.CompanyStaffActivity;

/**
 * 员工管理页“需先通过认证”提示框的“知道了”：关掉提示框。
 */
public class CompanyStaffDialogListener implements View.OnClickListener {
    final CompanyStaffActivity activity;

    public CompanyStaffDialogListener(CompanyStaffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageDialog dialog = CompanyStaffActivity.getDialog(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

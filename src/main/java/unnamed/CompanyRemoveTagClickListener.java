/*
 * Confirm handler for the tag delete dialog. It removes the tag at the stored position from the
 * dialog's tag list, refreshes both tag adapters and closes the dialog.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.EditCompanyCardActivity;

public class CompanyRemoveTagClickListener implements View.OnClickListener {
    final EditCompanyCardActivity.TagDeleteDialog dialog;
    private final int position;

    public CompanyRemoveTagClickListener(EditCompanyCardActivity.TagDeleteDialog dialog, int position) {
        super();
        this.dialog = dialog;
        this.position = position;
    }

    public void onClick(View view) {
        // position must be a valid index into the list when the click happens; removing it shifts
        // each later tag down by one.
        EditCompanyCardActivity.TagDeleteDialog.getTags(this.dialog).remove(this.position);
        // Both adapters are refreshed because this handler does not check which list the tags came
        // from.
        EditCompanyCardActivity.getSupplyTagAdapter(EditCompanyCardActivity.TagDeleteDialog.getOuterActivity(this.dialog)).notifyDataChanged();
        EditCompanyCardActivity.getRequireTagAdapter(EditCompanyCardActivity.TagDeleteDialog.getOuterActivity(this.dialog)).notifyDataChanged();
        this.dialog.cancel();
    }
}

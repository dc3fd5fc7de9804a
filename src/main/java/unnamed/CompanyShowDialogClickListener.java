/*
 * Click listener owned by a tag adapter that opens a new tag input dialog for that adapter's tag
 * type.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.EditCompanyCardActivity;

public class CompanyShowDialogClickListener implements View.OnClickListener {
    final EditCompanyCardActivity.TagAdapter owner;

    public CompanyShowDialogClickListener(EditCompanyCardActivity.TagAdapter owner) {
        super();
        this.owner = owner;
    }

    public void onClick(View view) {
        // TagInputDialog is an inner class, so it is created through the outer activity instance.
        // Each click builds a fresh dialog.
        EditCompanyCardActivity.TagAdapter.getOuterActivity(this.owner).new TagInputDialog(EditCompanyCardActivity.TagAdapter.getOuterActivity(this.owner), EditCompanyCardActivity.TagAdapter.getTagType(this.owner)).show();
    }
}

/*
 * Click listener for one tag in a tag adapter. It opens a delete dialog for the tag at its stored
 * position, using the adapter's tag type.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.EditCompanyCardActivity;

public class CompanyShowPositionClickListener implements View.OnClickListener {
    final EditCompanyCardActivity.TagAdapter owner;
    /**
     * Fixed when the listener is built, so it indexes the list as it was at that moment.
     */
    private final int position;

    public CompanyShowPositionClickListener(EditCompanyCardActivity.TagAdapter owner, int position) {
        super();
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View view) {
        EditCompanyCardActivity.TagAdapter.getOuterActivity(this.owner).new TagDeleteDialog(EditCompanyCardActivity.TagAdapter.getOuterActivity(this.owner), this.position, EditCompanyCardActivity.TagAdapter.getTagType(this.owner)).show();
    }
}

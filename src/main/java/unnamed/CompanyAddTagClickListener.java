/*
 * Confirm handler for the tag input dialog on the company-card editor. It reads the typed keyword
 * and rejects an empty one with a toast, leaving the dialog open. Otherwise it wraps the keyword
 * in a new Tag and appends it to the supply or require list, chosen by the dialog's tag type. It
 * then refreshes that list's adapter, toggles the keyboard and cancels the dialog.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.gartenix.business.model.Tag;
import com.gartenix.shakecard.ui.EditCompanyCardActivity;

public class CompanyAddTagClickListener implements View.OnClickListener {
    final EditCompanyCardActivity.TagInputDialog dialog;
    /**
     * Decides which of the two tag lists receives the new tag.
     */
    private final EditCompanyCardActivity.TagType tagType;

    public CompanyAddTagClickListener(EditCompanyCardActivity.TagInputDialog dialog, EditCompanyCardActivity.TagType tagType) {
        super();
        this.dialog = dialog;
        this.tagType = tagType;
    }

    public void onClick(View view) {
        String keyword = EditCompanyCardActivity.TagInputDialog.getTagInput(this.dialog).getText().toString();
        // Only the empty string is rejected; a keyword made of spaces is accepted because the text
        // is not trimmed.
        if(TextUtils.isEmpty(keyword)) {
            ToastUtil3.show(EditCompanyCardActivity.TagInputDialog.getOuterActivity(this.dialog), "关键字不能为空");
        }
        else {
            Tag tag = new Tag();
            tag.setName(keyword);
            switch(this.tagType) {
                case SUPPLY: {
                    EditCompanyCardActivity.getSupplyTags(EditCompanyCardActivity.TagInputDialog.getOuterActivity(this.dialog)).add(tag);
                    EditCompanyCardActivity.getSupplyTagAdapter(EditCompanyCardActivity.TagInputDialog.getOuterActivity(this.dialog)).notifyDataChanged();
                    break;
                }
                case REQUIRE: {
                    EditCompanyCardActivity.getRequireTags(EditCompanyCardActivity.TagInputDialog.getOuterActivity(this.dialog)).add(tag);
                    EditCompanyCardActivity.getRequireTagAdapter(EditCompanyCardActivity.TagInputDialog.getOuterActivity(this.dialog)).notifyDataChanged();
                    break;
                }
            }

            // The keyboard is toggled rather than hidden, so it closes only if it is currently
            // showing.
            ImageUtils.toggleKeyboard(EditCompanyCardActivity.TagInputDialog.getOuterActivity(this.dialog));
            this.dialog.cancel();
        }
    }
}

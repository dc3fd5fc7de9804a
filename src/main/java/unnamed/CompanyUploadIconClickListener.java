/*
 * Dialog option that closes the photo dialog and asks the icon uploader to show its image-picking
 * dialog with a fixed title.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.EditCompanyCardActivity;

public class CompanyUploadIconClickListener implements View.OnClickListener {
    final EditCompanyCardActivity activity;

    public CompanyUploadIconClickListener(EditCompanyCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        EditCompanyCardActivity.getPhotoDialog(this.activity).dismiss();
        EditCompanyCardActivity.getIconUploader(this.activity).showPickDialog("上传身份认证图标");
    }
}

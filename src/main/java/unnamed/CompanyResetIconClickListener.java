/*
 * Dialog option that clears the company icon. It closes the photo dialog, shows the default blue
 * rounded-corner background and resets the icon uploader.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.view.View;

import com.gartenix.shakecard.ui.EditCompanyCardActivity;

public class CompanyResetIconClickListener implements View.OnClickListener {
    final EditCompanyCardActivity activity;

    public CompanyResetIconClickListener(EditCompanyCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        EditCompanyCardActivity.getPhotoDialog(this.activity).dismiss();
        EditCompanyCardActivity.getIconImage(this.activity).setImageResource(R.drawable.bg_round_corner_blue);
        // Both the file ID and the path are reset, so the uploader no longer holds the previously
        // picked file.
        EditCompanyCardActivity.getIconUploader(this.activity).setFileId(-1);
        EditCompanyCardActivity.getIconUploader(this.activity).setFilePath("");
    }
}

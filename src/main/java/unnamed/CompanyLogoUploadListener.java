package unnamed;

import com.gartenix.shakecard.ui.EditCompanyCardActivity;

/** Company logo upload callback; PhotoUploader keeps the file id for submitting, so this only logs. */
public class CompanyLogoUploadListener implements PhotoUploader.UploadCallback {
    final EditCompanyCardActivity activity;

    public CompanyLogoUploadListener(EditCompanyCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void onUploaded(String url) {
        LogUtil.debug("EditCompanyCardActivity", "logo uploaded: " + url);
    }
}

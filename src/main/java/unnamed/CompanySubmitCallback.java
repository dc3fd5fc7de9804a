/*
 * Upload callback for the company-card editor; onUploaded is empty, so upload completion causes no
 * action through this listener.
 */
package unnamed;

import com.gartenix.shakecard.ui.EditCompanyCardActivity;

public class CompanySubmitCallback implements PhotoUploader.UploadCallback {
    final EditCompanyCardActivity activity;

    public CompanySubmitCallback(EditCompanyCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void onUploaded(String result) {
    }
}

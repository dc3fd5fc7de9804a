package unnamed;

import com.gartenix.shakecard.ui.EditCompanyCardActivity;

/**
 * 公司 logo 上传完成的回调。文件 id 由 PhotoUploader 自己记下，提交时再读，这里只记日志。
 */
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

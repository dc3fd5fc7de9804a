/*
 * Share result listener for the details page. It shows a short toast on success, failure and
 * cancel, each naming the platform through its string form.
 */
package unnamed;

import android.widget.Toast;

import com.gartenix.shakecard.ui.CompanyDetailsActivity;
import com.umeng.socialize.UMShareListener;

public class ShareResultListener3 implements UMShareListener {
    final CompanyDetailsActivity activity;

    public ShareResultListener3(final CompanyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final ShareMedia platform) {
        Toast.makeText(this.activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(final ShareMedia platform, final Throwable t) {
        // The Throwable is neither shown nor logged; only the platform name appears in the toast.
        Toast.makeText(this.activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(final ShareMedia platform) {
        Toast.makeText(this.activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
    }
}

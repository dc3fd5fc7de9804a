/*
 * Reports how a share ended in a short toast, for success, failure or cancel. Each message starts
 * with the platform argument's string form.
 */
package unnamed;

import android.widget.Toast;

import com.gartenix.shakecard.ui.CompanyCardListActivity;
import com.umeng.socialize.UMShareListener;

public class ShareResultListener2 implements UMShareListener {

    final CompanyCardListActivity activity;

    public ShareResultListener2(CompanyCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(chb platform) {
        Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(chb platform, Throwable t) {
        // The throwable is not shown. The toast carries only the platform and the failure text.
        Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(chb platform) {
        Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
    }
}

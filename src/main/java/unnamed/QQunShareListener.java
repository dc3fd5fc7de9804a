/*
 * Share listener for QQunActivity that shows a short toast naming the platform for each share
 * outcome: success, error or cancel. The error's Throwable is neither shown nor logged; only the
 * platform's string form goes into the text.
 */
package unnamed;

import android.widget.Toast;

import com.gartenix.shakecard.ui.QQunActivity;
import com.umeng.socialize.UMShareListener;

public class QQunShareListener implements UMShareListener {

    final QQunActivity activity;
    public QQunShareListener(QQunActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResult(ShareMedia platform) {
        Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(ShareMedia platform, Throwable t) {
        Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(ShareMedia platform) {
        Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT)
                .show();
    }
}

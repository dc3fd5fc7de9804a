/*
 * Share listener that shows a short toast for each outcome of a share: cancel, error or success.
 * Each message is the platform's string form followed by a fixed suffix for that outcome, e.g.
 * platform P gives "P" plus that suffix.
 */
package unnamed;

import android.widget.Toast;

import com.gartenix.shakecard.ui.FavorableDetailsActivity;
import com.umeng.socialize.UMShareListener;

public class FavorableShareListener implements UMShareListener {
    final FavorableDetailsActivity activity;

    public FavorableShareListener(FavorableDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    public void onCancel(ShareMedia platform) {
        Object[] args = new Object[]{platform, " 分享取消了"};
        Toast.makeText(this.activity, String.format("%s%s", args), Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the platform is shown; the error itself is neither displayed nor logged.
     */
    public void onError(ShareMedia platform, Throwable error) {
        Object[] args = new Object[]{platform, " 分享失败啦"};
        Toast.makeText(this.activity, String.format("%s%s", args), Toast.LENGTH_SHORT).show();
    }

    public void onResult(ShareMedia platform) {
        Object[] args = new Object[]{platform, " 分享成功啦"};
        Toast.makeText(this.activity, String.format("%s%s", args), Toast.LENGTH_SHORT).show();
    }
}

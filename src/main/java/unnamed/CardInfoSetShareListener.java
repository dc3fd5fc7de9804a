/*
 * Shows a short toast on the card info settings screen for each share outcome: success, error or
 * cancel. Each message puts the chb value reported by the share library in front of a fixed
 * Chinese suffix, and the throwable passed to onError is never shown.
 */
package unnamed;

import android.widget.Toast;

import com.gartenix.shakecard.ui.CardInfoSetActivity;
import com.umeng.socialize.UMShareListener;

/**
 * 名片信息设置页分享回调
 */
public class CardInfoSetShareListener implements UMShareListener {
    final CardInfoSetActivity activity;

    public CardInfoSetShareListener(CardInfoSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(chb shareMedia) {
        Toast.makeText(this.activity, shareMedia + " 分享成功啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(chb shareMedia, Throwable throwable) {
        Toast.makeText(this.activity, shareMedia + " 分享失败啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(chb shareMedia) {
        Toast.makeText(this.activity, shareMedia + " 分享取消了", Toast.LENGTH_SHORT).show();
    }
}

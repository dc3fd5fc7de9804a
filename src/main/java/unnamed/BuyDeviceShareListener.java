/*
 * Shows a short toast on the buy-device screen for each share outcome: success, error or cancel.
 * Each message puts the chb value reported by the share library in front of a fixed Chinese
 * suffix, and the throwable passed to onError is never shown.
 */
package unnamed;

import android.widget.Toast;

import com.gartenix.shakecard.ui.BuyDeviceActivity;
import com.umeng.socialize.UMShareListener;

/**
 * 购买设备页分享结果回调
 */
public class BuyDeviceShareListener implements UMShareListener {
    final BuyDeviceActivity activity;

    public BuyDeviceShareListener(BuyDeviceActivity activity) {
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

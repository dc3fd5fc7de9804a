/*
 * Reports the outcome of a share from the add-friends screen with a short toast for success,
 * failure or cancel, each starting with the share target's string form.
 */
package unnamed;

import android.widget.Toast;

import com.gartenix.shakecard.ui.AddFriendsActivity;
import com.umeng.socialize.UMShareListener;

public class ShareResultListener implements UMShareListener {

    final AddFriendsActivity activity;

    public ShareResultListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(chb shareMedia) {

        Toast.makeText(activity, shareMedia + " 分享成功啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(chb shareMedia, Throwable throwable) {
        // The Throwable itself is not shown to the user.
        Toast.makeText(activity, shareMedia + " 分享失败啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(chb shareMedia) {
        Toast.makeText(activity, shareMedia + " 分享取消了", Toast.LENGTH_SHORT).show();
    }

}

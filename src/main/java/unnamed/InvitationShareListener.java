/*
 * Reports the result of a share started from the invite-friends screen as a short toast prefixed
 * with the platform. There is one message each for success, failure and cancellation, and the
 * error's Throwable is not displayed.
 */
package unnamed;

import android.widget.Toast;

import com.gartenix.shakecard.ui.InvitationFriendsActivity;
import com.umeng.socialize.UMShareListener;

public class InvitationShareListener implements UMShareListener{
final InvitationFriendsActivity owner;public InvitationShareListener(InvitationFriendsActivity owner){
    this.owner=owner;
}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(owner, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(owner, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(owner, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}

	}

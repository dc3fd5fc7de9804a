/*
 * UMShareListener that shows a short toast for the share result, with the platform's string form
 * in front of each message.
 */
package unnamed;

import android.widget.Toast;

import com.gartenix.shakecard.ui.FriendsDetailsActivity;
import com.umeng.socialize.UMShareListener;

public class ShareResultListener4 implements UMShareListener {
	final FriendsDetailsActivity activity;
	public ShareResultListener4(FriendsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ShareMedia platform) {
		// The platform is joined through its toString, so the toast shows the platform name
		// followed by the message.
		Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(ShareMedia platform, Throwable t) {
		Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(ShareMedia platform) {
		Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
	}
}

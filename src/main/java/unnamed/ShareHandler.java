/*
 * Reports share outcomes on the thread that created it: what 1 shows a failure toast, what 2 shows
 * a success toast and leaves the page, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.ui.FriendsShareListActivity;

public class ShareHandler extends Handler {
	final FriendsShareListActivity activity;

	public ShareHandler(FriendsShareListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ToastUtil.show(activity, "分享失败!");
			break;
		case 2:
			ToastUtil.show(activity, "分享成功!");
			activity.onBackPressed();
			break;
		}
	}
}

/*
 * Reports how a send operation ended to the friends-share screen. An error posts message 1 and
 * success posts message 2 to that screen's UI handler. Progress updates are only logged.
 */
package unnamed;

import com.gartenix.shakecard.ui.FriendsShareListActivity;
import com.easemob.EMCallBack;

public class FriendsShareSendCallback implements EMCallBack {
final FriendsShareListActivity activity;public FriendsShareSendCallback(FriendsShareListActivity activity){
    this.activity=activity;
}
	@Override
	public void onError(int error, String msg) {
		LogUtil.log("test","send_error");
		// 失败处理
		FriendsShareListActivity.getUiHandler(activity).sendEmptyMessage(1);
	}

	@Override
	public void onProgress(int progress, String status) {
		LogUtil.log("test","Progress");
	}

	@Override
	public void onSuccess() {
		// 成功处理
		LogUtil.log("test","onSuccess");
		FriendsShareListActivity.getUiHandler(activity).sendEmptyMessage(2);
	}

}

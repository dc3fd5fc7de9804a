/*
 * Network callback for the share page. A success with request code 1 passes the raw reply to the
 * activity's friend-list handler, and a failure shows a network error message.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

import com.gartenix.shakecard.ui.FriendsShareListActivity;

public class ShareResponseHandler extends DefaultCallback {
	final FriendsShareListActivity activity;

	public ShareResponseHandler(FriendsShareListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		super.onSuccess(result, requestCode);
		switch (requestCode) {
		case 1:
			activity.handleFriendListResult(result);
			break;
		}
	}

	@Override
	public void onFailure(RequestError error, String result, int requestCode) {
		super.onFailure(error, result, requestCode);
		MessageUtil.show(activity, "网络出错了，请检查网络", R.id.layout_page_root);
	}

	/**
	 * Left empty, so nothing runs after either outcome.
	 */
	@Override
	public void onFinish() {

	}

}

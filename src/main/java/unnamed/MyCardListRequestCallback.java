/*
 * Routes server replies for the card list screen by action tag: 1 is the card list and 2 is a
 * delete. Other tags are ignored, and onFinish does nothing.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

import com.gartenix.shakecard.ui.MyCardListActivity;

public class MyCardListRequestCallback extends DefaultCallback {
	final MyCardListActivity activity;

	public MyCardListRequestCallback(MyCardListActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int action) {
		switch (action) {
		case 1:
			MyCardListActivity.handleCardListResponse(activity, result);
			break;
		case 2:
			MyCardListActivity.handleDeleteResponse(activity, result);
			break;
		}
	}

	@Override
	public void onFailure(RequestError error, String exception,
			int responseCode) {
		// Any request failure, of either kind, shows the same network error message over
		// layout_content_root.
		MessageUtil.show(activity, "网络出错了，请检查网络",
				R.id.layout_content_root);
	}

	@Override
	public void onFinish() {

	}
}

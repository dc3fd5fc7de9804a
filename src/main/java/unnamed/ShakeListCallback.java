package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.ShakeListActivity;

/**
 * 摇到的名片列表页的请求回调：名片详情的回复交给 ShakeListActivity 加进列表。
 */
public class ShakeListCallback extends ShakeApiController {
	final ShakeListActivity activity;

	public ShakeListCallback(Context context, ShakeListActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json, int index) {
		ShakeListActivity.handleCardDetails(activity, json);
	}
}

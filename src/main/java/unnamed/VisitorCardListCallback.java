package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.VisitorActivity;

/**
 * 访客列表请求的回调：成功后交给 VisitorActivity 解析。
 */
public class VisitorCardListCallback extends DefaultCallback {

	final VisitorActivity activity;

	public VisitorCardListCallback(VisitorActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		super.onSuccess(result, requestCode);
		activity.handleCardsResponse(result);
	}
}

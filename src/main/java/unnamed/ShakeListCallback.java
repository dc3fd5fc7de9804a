package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.ShakeListActivity;

/** Card detail replies go to ShakeListActivity to be added to the list. */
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

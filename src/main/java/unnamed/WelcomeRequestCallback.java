package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.WelcomeActivity;

/** Splash requests: once the session arrives load the current card; card and reference data go to the activity. */
public class WelcomeRequestCallback extends DefaultCallback {
	private static final int REQUEST_SESSION = 1;
	private static final int REQUEST_CARD_DETAILS = 2;
	private static final int REQUEST_REFERENCE_ITEMS = 3;
	final WelcomeActivity activity;

	public WelcomeRequestCallback(Context context, WelcomeActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response, int requestIndex) {
		switch (requestIndex) {
		case REQUEST_SESSION:
			WelcomeActivity.loadCardDetails(activity, -1);
			break;
		case REQUEST_CARD_DETAILS:
			WelcomeActivity.handleCardDetails(activity, response);
			WelcomeActivity.setState(activity, 1);
			break;
		case REQUEST_REFERENCE_ITEMS:
			WelcomeActivity.handleReferenceItems(activity, response, requestIndex);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(RequestError error, String text, int requestIndex) {
		if (requestIndex == REQUEST_CARD_DETAILS) {
			WelcomeActivity.setState(activity, 1);
		}
	}

	@Override
	public void onLoginExpired() {
		// No redirect here; WelcomeHandlerCallback picks the next screen
	}
}

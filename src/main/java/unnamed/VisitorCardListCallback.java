/*
 * Lets DefaultCallback handle a successful visitor-card reply, then passes the raw result to
 * VisitorActivity.handleCardsResponse.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.VisitorActivity;

public class VisitorCardListCallback extends DefaultCallback {

	final VisitorActivity activity;

	public VisitorCardListCallback(VisitorActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// Runs first, so the base class's success handling comes before the activity parses the
		// cards.
		super.onSuccess(result, requestCode);
		activity.handleCardsResponse(result);
	}
}

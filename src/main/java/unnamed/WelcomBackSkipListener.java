/*
 * Click handler that finishes the welcome-back activity, so one tap skips the rest of its intro.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.WelcomBackActivity;

public class WelcomBackSkipListener implements View.OnClickListener {

	private final WelcomBackActivity activity;

	public WelcomBackSkipListener(WelcomBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

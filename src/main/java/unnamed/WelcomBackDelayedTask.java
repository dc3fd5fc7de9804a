package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.WelcomBackActivity;

/** Post-registration intro: after 2 s the greeting gives way to the next layer. */
public class WelcomBackDelayedTask implements Runnable {

	private final WelcomBackActivity activity;

	public WelcomBackDelayedTask(WelcomBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WelcomBackActivity.getFirstLayout(activity).setVisibility(View.GONE);
		WelcomBackActivity.getSecondLayout(activity).setVisibility(View.VISIBLE);
	}
}

/*
 * Blocks its calling thread for the minimum splash time, then sends MSG_NEXT_PAGE through the
 * activity's handler.
 */
package unnamed;

import com.gartenix.shakecard.ui.WelcomeActivity;

public class WelcomeStartupTask implements Runnable {
	/** Minimum splash time (ms) */
	static final long SPLASH_TIME = 2000;
	final WelcomeActivity activity;

	public WelcomeStartupTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// An interrupt ends the wait early, but the message is still sent.
		try {
			Thread.sleep(SPLASH_TIME);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(WelcomeHandlerCallback.MSG_NEXT_PAGE);
	}
}

/*
 * Closes the welcome-back activity when a fling is detected anywhere its gesture detector watches.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.gartenix.shakecard.ui.WelcomBackActivity;

public class WelcomBackGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final WelcomBackActivity activity;

	public WelcomBackGestureListener(WelcomBackActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning true claims the touch from its start, so the detector can read the later moves of
	 * the same gesture as a fling.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		activity.finish();
		return true;
	}
}

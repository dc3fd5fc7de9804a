/*
 * Chains the welcome screen's animations. When the top animation ends, the bottom layout becomes
 * visible and starts its own animation, and the banner view appears.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.gartenix.shakecard.ui.WelcomeActivity;

public class TopAnimationListener implements Animation.AnimationListener {
	final WelcomeActivity activity;

	public TopAnimationListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Visibility is set first so the bottom layout can be seen while its animation plays.
		WelcomeActivity.getBottomLayout(activity).setVisibility(View.VISIBLE);
		WelcomeActivity.getBottomLayout(activity).startAnimation(WelcomeActivity.getBottomAnimation(activity));
		WelcomeActivity.getBannerView(activity).setVisibility(View.VISIBLE);
	}
}

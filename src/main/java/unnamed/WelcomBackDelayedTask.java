package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.WelcomBackActivity;

/**
 * 注册后的引导：问候显示 2 秒后换成下一层。
 */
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

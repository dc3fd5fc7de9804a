package unnamed;

import com.gartenix.shakecard.ui.WelcomeActivity;

/**
 * 启动页停留一段时间后通知 handler 跳转
 */
public class WelcomeStartupTask implements Runnable {
	/**
	 * 启动页最短停留时间(毫秒)
	 */
	static final long SPLASH_TIME = 2000;
	final WelcomeActivity activity;

	public WelcomeStartupTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(SPLASH_TIME);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(WelcomeHandlerCallback.MSG_NEXT_PAGE);
	}
}

/*
 * Runnable posted after a chat account is registered; it runs loginIm on the callback's fragment
 * with the same user id.
 */
package unnamed;

import com.gartenix.shakecard.ui.MineFragment;

class DelayedAccountRetry implements Runnable {
	final AccountCreateCallback callback;
	private final long userId;

	DelayedAccountRetry(AccountCreateCallback callback, long userId) {
		this.callback = callback;
		this.userId = userId;
	}

	@Override
	public void run() {
		MineFragment.loginIm(callback.mineFragment, userId);
	}
}

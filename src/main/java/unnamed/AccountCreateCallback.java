/*
 * Handles an error reported to this EMCallBack by registering a chat account for the stored user
 * id and then, 100 ms later, retrying the login through DelayedAccountRetry. Success and progress
 * reports are ignored.
 */
package unnamed;

import com.gartenix.shakecard.ui.MineFragment;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

public class AccountCreateCallback implements EMCallBack {
	final MineFragment mineFragment;
	private final long userId;

	public AccountCreateCallback(MineFragment mineFragment, long userId) {
		this.mineFragment = mineFragment;
		this.userId = userId;
	}

	@Override
	public void onSuccess() {

	}

	@Override
	public void onProgress(int progress, String status) {

	}

	@Override
	public void onError(int code, String message) {
		try {
			// The account name is the decimal id (42 becomes "42"), and the password is
			// hashPassword of that same string. If this call throws, the catch skips the retry
			// post.
			EMChatManager.getInstance().createAccountOnServer(
					new StringBuilder(String.valueOf(userId)).toString(),
					SessionHolder.hashPassword(new StringBuilder(String.valueOf(userId))
							.toString()));
			MineFragment.getUiHandler(mineFragment).postDelayed(
					new DelayedAccountRetry(this, userId), 100);
		} catch (Exception e) {

		}
	}
}

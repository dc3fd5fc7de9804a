package unnamed;

/**
 * 首次运行时收到的好友请求不提示；5 秒后清掉 isFirst（同 FirstRunResetTask，在自己的线程里等）。
 */
class FirstRunInviteTask implements Runnable {
	final ContactEventListener owner;

	FirstRunInviteTask(ContactEventListener paramContactEventListener) {
		this.owner = paramContactEventListener;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
		PreferenceUtil.putBoolean(owner.context, "isFirst", false);
	}

}

package unnamed;

/** Friend requests on first run are not announced; clears isFirst after 5 s (as FirstRunResetTask, waiting on its own thread). */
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

/*
 * Clears the isFirst preference, after which contact events are counted and posted; the listener
 * schedules it after an acceptance during the first run.
 */
package unnamed;

class FirstRunResetTask implements Runnable {
	final ContactEventListener owner;

	FirstRunResetTask(ContactEventListener paramContactEventListener) {
		this.owner = paramContactEventListener;
	}
	
	@Override
	public void run() {
		PreferenceUtil.putBoolean(owner.context, "isFirst", false);
	}
	
}

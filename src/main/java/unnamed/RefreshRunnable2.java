/*
 * Shows the refresh spinner, then runs the pull-to-refresh reload; initData posts it once.
 */
package unnamed;

class RefreshRunnable2 implements Runnable {
	final ContactFragment2 fragment;

	RefreshRunnable2(ContactFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshLayout.setRefreshing(true);
		fragment.onRefresh();
	}
}

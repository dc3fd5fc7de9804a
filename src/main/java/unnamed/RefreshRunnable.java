/*
 * Starts the first load: turns on the pull-to-refresh spinner, then runs the same path as a pull
 * gesture.
 */
package unnamed;

class RefreshRunnable implements Runnable {

    final BusinessCardFragment fragment;

    RefreshRunnable(BusinessCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        fragment.onRefresh();
    }
}

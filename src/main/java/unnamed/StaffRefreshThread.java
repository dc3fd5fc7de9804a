/*
 * Background thread that waits 500 ms, then sends message 2 through the activity's handler, so the
 * refresh state ends on that handler's thread.
 */
package unnamed;

class StaffRefreshThread extends Thread {
    final CompanyStaffHandler handler;

    StaffRefreshThread(final CompanyStaffHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        try {
            sleep(500L);
            this.handler.activity.handler.sendEmptyMessage(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

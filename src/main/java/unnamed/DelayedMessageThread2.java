/*
 * Thread started by SearchCompanyHandler on message 1. It sleeps 500 ms, then sends message 2 to
 * the activity's handler.
 */
package unnamed;

class DelayedMessageThread2 extends Thread {
    final SearchCompanyHandler handler;

    DelayedMessageThread2(SearchCompanyHandler searchcompanyhandler) {
        handler = searchcompanyhandler;
    }

    @Override
    public void run() {
        super.run();
        try {
            sleep(500L);
            // Reached only when the sleep was not interrupted, so an interrupt means message 2 is
            // never sent.
            handler.activity.handler.sendEmptyMessage(2);
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
    }
}

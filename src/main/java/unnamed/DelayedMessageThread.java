/*
 * Waits half a second, then posts message 2 to the info screen's handler, which ends the list's
 * refresh animation. If the thread is interrupted, no message is sent.
 */
package unnamed;

class DelayedMessageThread extends Thread {
final InfoHandler owner;DelayedMessageThread(InfoHandler owner){
    super();
    this.owner=owner;
}
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(500);
                owner.owner.handler.sendEmptyMessage(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

/*
 * Runnable that calls cancel on the countdown dialog held by its CountdownTimerTask.
 */
package unnamed;

class CancelTimerTask implements Runnable {

    final CountdownTimerTask owner;

    CancelTimerTask(CountdownTimerTask countdownTimerTask) {
        this.owner = countdownTimerTask;
    }

    @Override
    public void run() {
        owner.owner.cancel();
    }
}

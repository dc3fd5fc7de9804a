/*
 * Delayed task from ShakeDismissClickListener that starts ShakeActivity's LE device scan, reaching
 * the activity through that listener.
 */
package unnamed;

import com.gartenix.shakecard.ui.ShakeActivity;

class ShakeEnableTask implements Runnable {
    final ShakeDismissClickListener listener;

    ShakeEnableTask(ShakeDismissClickListener shakedismissclicklistener) {
        listener = shakedismissclicklistener;
    }

    @Override
    public void run() {
        ShakeActivity.scanLeDevices(listener.activity, true);
    }
}

/*
 * Posted by ShakeDetectListener to run 1.5 seconds after a shake. It stops the vibration and
 * restarts the shake detector that the shake had stopped.
 */
package unnamed;

import com.gartenix.shakecard.ui.ShakeActivity;

class ShakeResetTask implements Runnable {
    final ShakeDetectListener listener;

    ShakeResetTask(ShakeDetectListener shakedetectlistener) {
        listener = shakedetectlistener;
    }

    @Override
    public void run() {
        ShakeActivity.getVibrator(listener.activity).cancel();
        ShakeActivity.getShakeDetector(listener.activity).start();
    }
}

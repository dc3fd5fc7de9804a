package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1: no fix came in time, so the tracker stops and tells its callback it failed.
 */
public class LocationTimeoutHandler extends Handler {
	final AmapLocationTracker tracker;

	public LocationTimeoutHandler(AmapLocationTracker tracker) {
		super(Looper.getMainLooper());
		this.tracker = tracker;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			tracker.stop();
			if (tracker.locationCallback != null) {
				tracker.locationCallback.onLocationChanged(false);
			}
		}
	}
}

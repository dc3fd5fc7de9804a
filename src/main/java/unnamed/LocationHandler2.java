package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gartenix.amap.GPSService;

/**
 * GPSService's handler: MSG_UPDATE logs the position LocationCache now holds; message 6 (sent after
 * a start command with canStop) stops the service.
 */
public class LocationHandler2 extends Handler {
	final GPSService service;

	public LocationHandler2(GPSService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case GPSService.MSG_UPDATE:
			LogUtil.log("GPSService", "fix " + LocationCache.latitude + "," + LocationCache.longitude);
			break;
		case 6:
			service.stopSelf();
			break;
		}
	}
}

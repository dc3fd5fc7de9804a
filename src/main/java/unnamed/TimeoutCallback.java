/*
 * Callback for the timeout thread; it consumes nothing, so posted request timeouts run as queued.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class TimeoutCallback implements Handler.Callback {

	final WnsServiceHost host;

	TimeoutCallback(WnsServiceHost host) {
		this.host = host;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}

/*
 * Callback for the invoker thread; it consumes no message, and posted runnables bypass it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ServiceInvokerCallback implements Handler.Callback {

	final WnsServiceHost host;

	ServiceInvokerCallback(WnsServiceHost host) {
		this.host = host;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}

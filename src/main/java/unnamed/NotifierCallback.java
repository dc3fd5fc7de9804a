/*
 * Notifier-thread callback that broadcasts each message the host does not consume; setChanged must
 * precede notifyObservers or Observable sends nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class NotifierCallback implements Handler.Callback {

	final WnsServiceHost host;

	NotifierCallback(WnsServiceHost host) {
		this.host = host;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (!host.handleServiceMessage(msg)) {
			host.setChanged();
			host.notifyObservers(msg);
		}
		return false;
	}

}

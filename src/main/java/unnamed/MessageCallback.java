/*
 * Bridges an Android Handler to ResponseHandler by forwarding each message to its dispatchMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class MessageCallback implements Handler.Callback {
	final ResponseHandler target;

	MessageCallback(ResponseHandler target) {
		this.target = target;
	}

	@Override
	public boolean handleMessage(Message msg) {
		target.dispatchMessage(msg);
		// Returning false lets the Handler's own handleMessage run afterwards as well.
		return false;
	}
}

/*
 * Routes invoker messages: what 0 runs ensureLogin, 1 runs pushRegister with the push_enable flag,
 * and 2 runs sendBindRequest with cmd and uid; obj carries the listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class BizMessageHandler implements Handler.Callback {
	final BizServant biz;

	BizMessageHandler(BizServant biz) {
		this.biz = biz;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 0:
			biz.ensureLogin();
			break;
		case 1:
			biz.pushRegister(message.getData().getBoolean("push_enable"),
					(IWnsServiceListener) message.obj);
			break;
		case 2:
			biz.sendBindRequest(message.getData().getString("cmd"), message
					.getData().getString("uid"), (IWnsServiceListener) message.obj);
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, per Android's
		// Handler.Callback contract.
		return false;
	}
}

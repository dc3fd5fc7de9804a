package unnamed;

import android.os.RemoteException;

/**
 * Sends a pending request to the remote service, or runs it locally when no
 * service is available.
 */
class PollTask extends WnsServiceHost.RemoteCall {
	final WnsServiceHost.Request2 task;

	PollTask(WnsServiceHost.Request2 paramRequest2) {
		paramRequest2.host.super();
		this.task = paramRequest2;
	}

	@Override
	public void execute() throws RemoteException {
		if (!this.task.isCancelled()) {
			IWnsService localIWnsService = this.task.host.waitForService();
			if (localIWnsService != null) {
				this.task.setTimedOut(false);
				localIWnsService.sendRequest(this.task.type, this.task.getRequest().getData(),
						this.task);
				this.task.setTimedOut(true);
			} else {
				this.task.host.timeoutHandler.getHandler().removeCallbacks(this, this);
				this.task.run();
			}
		}
	}
}

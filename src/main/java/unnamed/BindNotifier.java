/*
 * Remote call that waits for the host's service and, if one is available, passes the account id
 * and token to its bind method; otherwise it does nothing.
 */
package unnamed;

import android.os.RemoteException;

/**
 * Passes an account id and token on to the remote service.
 */
class BindNotifier extends WnsServiceHost.RemoteCall {
	final String accountId;
	final String token;
	final WnsServiceHost owner;

	BindNotifier(WnsServiceHost paramServiceHost, String paramString1,
			String paramString2) {
		// RemoteCall is an inner class of WnsServiceHost, so its constructor needs the host as the
		// enclosing instance.
		paramServiceHost.super();
		this.owner = paramServiceHost;
		this.accountId = paramString1;
		this.token = paramString2;
	}

	@Override
	public void execute() throws RemoteException {
		IWnsService localIWnsService = this.owner.waitForService();
		if (localIWnsService != null)
			localIWnsService.bind(this.accountId, this.token);
	}
}

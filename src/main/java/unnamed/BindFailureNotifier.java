/*
 * Posted by startService2 after two failed binds, it calls onServiceConnected with a null binder
 * so that the failure path runs and any waitForService caller is woken.
 */
package unnamed;

import android.content.ComponentName;

import com.tencent.base.Global;
import com.tencent.wns.client.log.WnsClientLog;

class BindFailureNotifier implements Runnable {

	final WnsServiceHost host;

	BindFailureNotifier(WnsServiceHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		WnsClientLog.i("WnsClient", "bindService() twice failed , then inform the client by called onServiceConnected()");
		host.onServiceConnected(new ComponentName(Global.getContext(), "com.tencent.wns.service.WnsMain"), null);
	}
}

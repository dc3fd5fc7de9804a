/*
 * Reconnect task that onServiceDisconnected puts at the front of the timeout thread. It fails
 * timed-out requests with 528, pauses 500 ms, then restarts the service only while disconnectCount
 * is below 3; each Request2.send resets that count.
 */
package unnamed;

import com.tencent.wns.client.log.WnsClientLog;

class RestartServiceTask implements Runnable {

	final WnsServiceHost host;

	RestartServiceTask(WnsServiceHost host) {
		this.host = host;
	}

	@Override
	public void run() { // 本身在WorkerThread里面;
		host.timeoutPendingRequests(528);
		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
		}
		if (host.disconnectCount < 3) {
			try {
				host.startService2(WnsServiceHost.StopReason.Restart);
			} catch (Exception e) {
				WnsClientLog.e("WnsClient", "startService(Reason.Restart) exception  :" + e.getMessage());
			}
		}
	}

}

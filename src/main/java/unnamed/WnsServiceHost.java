/*
 * Client-side host for a remote service. It starts and binds the service component, and on connect
 * hands it the client info and a notifier messenger. Requests (Request2) get an id, a timeout post
 * on the timeout thread and a pending entry, and are polled on the invoker thread; their handler
 * receives either a reply bundle or a result code. waitForService blocks while binding is retried
 * with growing waits, and a disconnect triggers a restart while a connection is wanted. init must
 * run first.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;

import com.tencent.base.Global;
import com.tencent.wns.client.data.Option;
import com.tencent.wns.client.log.WnsClientLog;
import com.tencent.wns.data.Client;
import com.tencent.wns.service.ProcessState;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ReplyCallback.Reply;
import unnamed.RequestHandler.AccountHandler;
import unnamed.RequestHandler.BindHandler;
import unnamed.RequestHandler.ReportHandler;
import unnamed.RequestHandler.TransferHandler;
import unnamed.WnsBundleBase.AccountArgs;
import unnamed.WnsBundleBase.BindArgs;
import unnamed.WnsBundleBase.ReportLogArgs;
import unnamed.WnsBundleBase.TransferArgs;

public class WnsServiceHost extends Observable implements ServiceConnection {

	public static enum Result {
		Success, SystemError, NativeDownloadFailed, NativeUnzipFailed, NativeLoadFailed
	}

	public interface ResultCallback {
		void onResult(Result result);
	}

	/**
	 * Static, so request ids are unique across hosts and start at 1.
	 */
	private static AtomicInteger requestCounter = new AtomicInteger();
	/**
	 * Pid returned by setClientInfo; Integer.MIN_VALUE marks a failed handshake.
	 */
	private volatile int servicePid = Integer.MIN_VALUE;
	/**
	 * Set by a successful bindService and cleared on connect or unbind; while set, startService2
	 * returns true without binding again.
	 */
	private volatile boolean connecting = false;
	/**
	 * Monitor that waitForService waits on for up to 20 s per attempt and onServiceConnected
	 * notifies.
	 */
	private volatile Object bindLock = new Object();
	/**
	 * Cleared by a user stop so that a disconnect is not restarted; each startService2 sets it
	 * again.
	 */
	private volatile boolean wantConnected = true;

	private RemoteService service;
	private WorkerThread notifierHandler;
	private WorkerThread invokerHandler;
	WorkerThread timeoutHandler;
	private Handler.Callback notifierCallback = new NotifierCallback(this);
	private Handler.Callback invokerCallback = new ServiceInvokerCallback(this);
	private Handler.Callback timeoutCallback = new TimeoutCallback(this);
	/**
	 * Requests with a handler that still await a result; locked on itself and created in init.
	 */
	private HashSet pendingRequests;
	volatile int disconnectCount = 0;
	private Client client;
	private String debugIp = null;
	/**
	 * Null until known; when set, it is sent to the service on connect and chooses
	 * waitForService's error code.
	 */
	protected Boolean background = null;
	/**
	 * Only sendRequest2 registers ids here, so cancelRequest finds only those requests.
	 */
	private ConcurrentHashMap requestsById = new ConcurrentHashMap<Object, Object>();
	private int startCommandReturn;
	private volatile boolean initialized = false;
	ConfigMap config = new ConfigMap();
	/**
	 * Bind wait bounds in ms; waitForService reloads them from Option, but its first round uses
	 * the min held before that reload.
	 */
	private long bindWaitMinMs = 20000;
	private long bindWaitMaxMs = 120000;
	private Handler mainHandler = new Handler(Looper.getMainLooper()); // 绑定多次失败后在主线程清理应用数据；
	WnsObserver observer = new BindConfigObserver(this);

	enum StopReason {

		UserCall("\u7528\u6237\u8c03\u7528"), // 用户调用;
		Restart("\u65ad\u5f00\u540e\u91cd\u8fde"), // 断开后重连;
		Disconnect("\u670d\u52a1\u4e3b\u52a8\u65ad\u5f00"), // 服务主动断开;
		ClientError("\u53d1\u751f\u9519\u8bef\u65ad\u5f00"), // 发生错误断开;
		RemoteDead("\u670d\u52a1\u6302\u4e86"), // 服务挂了;
		SystemFatal("\u670d\u52a1\u542f\u52a8\u5931\u8d25"); // 服务启动失败;

		private String description;

		private StopReason(String desc) {
			description = desc;
		}

		public String toString() {
			return description;
		}
	}

	WnsServiceHost() {
	}

	// 在包内可见，供 NotifierCallback 调用
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	/**
	 * Posts the request itself as its timeout runnable, tagged with itself so it can be withdrawn;
	 * when it fires, run gives the handler resultCode (528 by default). A timeout of 1 ms or less
	 * posts nothing, yet the request is still pending.
	 */
	private void scheduleRequest(Request2 request) {
		if (request.getTimeoutMs() > 1) {
			timeoutHandler.getHandler().postAtTime(request, request, SystemClock.uptimeMillis() + request.getTimeoutMs());
		}
		synchronized (pendingRequests) {
			pendingRequests.add(request);
		}
	}

	// 用户代码调用;
	private void stopServiceByUser(boolean forceKill) {
		stopService(true, forceKill);
	}

	/**
	 * Logging out first also fails all pending requests with 583. wantConnected is cleared before
	 * the unbind so that a later disconnect callback schedules no restart.
	 */
	private void stopService(boolean notifyOfflineFirst, boolean forceKill) {
		WnsClientLog.d("WnsClient", "Stop Service By User [ Logout = " + notifyOfflineFirst + ", Kill = " + forceKill + " ]");
		if (notifyOfflineFirst) {
			sendLogout(new AccountArgs(-1, null, true, true), null);
		}
		wantConnected = false;
		stopServiceWithReason(StopReason.UserCall);
		if (forceKill) {
			killService();
		}
	}

	/**
	 * Starts, then binds, the service under the host lock. If a bind is already in flight it
	 * returns true at once. A failed bind is retried once after 100 ms; if that fails too, the
	 * service is stopped, BindFailureNotifier is posted to the main looper 200 ms later, and false
	 * is returned.
	 */
	boolean startService2(StopReason reason) {
		synchronized (this) {
			WnsClientLog.w("WnsClient", "Service START for " + reason);
			if (connecting) {
				WnsClientLog.w("WnsClient", "I'm Connecting now, Take it Easy, Man?");
				return true;
			}

			wantConnected = true;

			launchService();

			Intent intent = new Intent();
			intent.setComponent(new ComponentName(Global.getContext(), "com.tencent.wns.service.WnsMain"));
			boolean bindSuc = Global.bindService(intent, this, Context.BIND_AUTO_CREATE);

			if (!bindSuc) {
				WnsClientLog.i("WnsClient", "bindService() first time failed!!");
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
				}
				bindSuc = Global.bindService(intent, this, Context.BIND_AUTO_CREATE); // 再bind一次看看；
				if (!bindSuc) {
					WnsClientLog.i("WnsClient", "bindService() second time failed too!!");
					// 模拟调用onServiceConnected去通知客户端；
					stopServiceWithReason(StopReason.SystemFatal);
					new Handler(Global.getMainLooper()).postDelayed(new BindFailureNotifier(this), 200);
					return false;
				}
			}
			WnsClientLog.i("WnsClient", "bindService() success!!");
			if (bindSuc) {
				connecting = true;
			}
			return bindSuc;
		}
	}

	/**
	 * Maps an exception from startService2 to SystemError for the callback and logs the elapsed
	 * time.
	 */
	private boolean restartService(boolean isFirst, ResultCallback callback) {
		long tick = System.currentTimeMillis();
		boolean bindSuc = false;
		try {
			bindSuc = startService2(StopReason.UserCall);
		} catch (Exception e) {
			WnsClientLog.e("WnsClient", "startService(Reason.Restart) exception  :" + e.getMessage());
		}
		if (callback != null) {
			callback.onResult(bindSuc ? Result.Success : Result.SystemError);
		}
		PerfLog.log("startService  cost=" + (System.currentTimeMillis() - tick));
		return bindSuc;
	}

	private void stopServiceWithReason(StopReason reason) {
		synchronized (this) {
			try {
				WnsClientLog.w("WnsClient", "Service STOP for " + reason);
				unbindAndStopService();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
	}

	private void cancelRequest2(Request2 request) {
		synchronized (pendingRequests) {
			timeoutHandler.getHandler().removeCallbacks(request, request);
			pendingRequests.remove(request);
		}
	}

	/**
	 * Takes only requests already flagged timedOut, removing them under the lock; outside it,
	 * their timeout posts are withdrawn and each runs once with errorCode.
	 */
	void timeoutPendingRequests(int errorCode) {
		Set<Request2> requests;

		synchronized (pendingRequests) {
			requests = new HashSet<Request2>();
			for (Iterator<Request2> i = pendingRequests.iterator(); i.hasNext();) {
				Request2 request = i.next();
				if (request.isTimedOut()) {
					requests.add(request);
					i.remove();
				}
			}
		}

		if (requests != null) {
			for (Request2 request : requests) {
				timeoutHandler.getHandler().removeCallbacks(request, request);
				request.resultCode = errorCode;
				request.run();
			}
		}
	}

	/**
	 * Failures of startService are only printed, and binding proceeds regardless.
	 */
	private void launchService() {
		ComponentName componentName = null;
		try {
			Intent intent = new Intent();
			WnsClientLog.v("WnsClient", "Service Prepared Flag = " + intent.getFlags());
			intent.putExtra("onStartCommandReturn", startCommandReturn);

			intent.setComponent(new ComponentName(Global.getContext(), "com.tencent.wns.service.WnsMain"));
			componentName = Global.startService(intent);
			WnsClientLog.v("WnsClient", "Service Prepared as <" + componentName + "> with flag = " + intent.getFlags());
			WnsClientLog.i("WnsClient", "Service prepared by startService(), and componentName is "
					+ componentName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Kills the process whose pid the last handshake returned, after clearing ProcessState.
	 */
	private void killService() {
		WnsClientLog.e("WnsClient", "Service["
				+ servicePid + "] will be Terminated");
		ProcessState.clear();
		Process.killProcess(servicePid);
	}

	/**
	 * Clears connecting so the next startService2 binds again. Unbind and stop are caught
	 * separately, so one failing does not skip the other, and service is nulled last.
	 */
	private void unbindAndStopService() {
		WnsClientLog.w("WnsClient", "stopAndUnbindService now");
		connecting = false;
		try {
			Global.unbindService(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(Global.getContext(), "com.tencent.wns.service.WnsMain"));
			Global.stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		service = null;
	}

	private void checkInitialized() {
		if (!initialized) {
			throw new IllegalStateException("call WnsService.initWnsWithAppInfo(...) to initialize wns first");
		}
	}

	/**
	 * Timeout is the caller's value plus 90000 ms, so 10000 becomes 100000. The id is registered
	 * so cancelRequest can find it.
	 */
	protected int sendRequest2(TransferArgs args, TransferHandler callback) {
		Request2 request = new Request2(5, args, callback, args.getTimeout() + 90000);
		request.send();
		int requestId = request.requestId;
		requestsById.put(Integer.valueOf(requestId), request);
		return requestId;
	}

	/**
	 * Snapshots and clears the pending set under its lock, then runs each request outside it, so
	 * every handler not already cancelled receives resultCode.
	 */
	public void cancelAllRequests(int resultCode) {
		Set<Request2> requests;

		synchronized (pendingRequests) {
			requests = new HashSet<Request2>(pendingRequests);
			pendingRequests.clear();
		}

		if (requests != null) {
			for (Request2 request : requests) {
				timeoutHandler.getHandler().removeCallbacks(request, request);
				request.resultCode = resultCode;
				request.run();
			}
		}
	}

	/**
	 * Creates the three worker threads and the pending set, and registers the config observer
	 * before marking the host initialized.
	 */
	protected void init(Client client) {

		long tick = System.currentTimeMillis();
		WnsCore.getInstance().setClient(client);
		setClient(client);
		notifierHandler = new WorkerThread("Wns.Event.Notifier", true, Process.THREAD_PRIORITY_BACKGROUND, notifierCallback);
		invokerHandler = new WorkerThread("Wns.Service.Invoker", true, 0, invokerCallback);
		timeoutHandler = new WorkerThread("Wns.Timeout.Monitor", true, 0, timeoutCallback);
		pendingRequests = new HashSet();

		addObserver(observer);
		initialized = true;

		PerfLog.log("WnsServiceHost init cost=" + (System.currentTimeMillis() - tick));
	}

	/**
	 * Consumes what 12 by forwarding arg1 to WnsCore; returning false lets NotifierCallback
	 * broadcast the message.
	 */
	protected boolean handleServiceMessage(Message msg) {
		if (msg.what == 12) {
			WnsCore.getInstance().onMessageCode(msg.arg1);
			return true;
		} else {
			return false;
		}

	}

	protected void runOnInvoker(Runnable r) {
		invokerHandler.getHandler().post(r);
	}

	public void setDebugIp2(String ip) {
		debugIp = ip;
	}

	public void setExtraParam(String key, String value) {

		long tick = System.currentTimeMillis();
		runOnInvoker(new BindNotifier(this, key, value));
		PerfLog.log("setExtraParams cost=" + (System.currentTimeMillis() - tick));
	}

	public void sendAsyncRequest(BindArgs args, BindHandler callback) {
		new Request2(12, args, callback).send();
	}

	/**
	 * Every pending request fails with 583 before the logout is sent; its timeout is 20000 ms when
	 * the server is told, else 15000.
	 */
	public void sendLogout(AccountArgs args, AccountHandler callback) {
		WnsClientLog.w("WnsClient", "Clear All Pendin' Request For LOGOUT");
		cancelAllRequests(583);
		long timeout = 15000;
		if (args.isTellServer())
			timeout = 20000;
		new Request2(6, args, callback, timeout).send();
	}

	public void sendDataRequest(ReportLogArgs args, ReportHandler callback) {
		new Request2(8, args, callback).send();
	}

	/**
	 * Throws IllegalStateException before init, otherwise returns whether binding succeeded.
	 */
	public boolean start() {
		checkInitialized();
		return restartService(false, null);
	}

	public void logout() {
		stopServiceByUser(true);
	}

	protected void cancelRequest(int requestId) {
		Request2 request = (Request2) requestsById.get(requestId);
		if (request != null) {
			request.setCancelled(true);
			requestsById.remove(Integer.valueOf(requestId));
		}
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public int getPid() {
		return service != null ? servicePid : -1;
	}

	public boolean isConnected() {
		return service != null;
	}

	/**
	 * Blocks until connected or out of retries, reports the outcome, and returns null on failure.
	 * The waits run up to 20 s each and onServiceConnected must run on another thread to end them,
	 * so this is not for the main thread.
	 */
	public RemoteService waitForService() {
		if (service == null) {
			int retry = 0;
			// Total time of the current round before the service is unbound and bound again.
			long waitedMs = bindWaitMinMs;
			long tick = System.currentTimeMillis();

			bindWaitMinMs = Option.getLong("BindWaitTimeMin", 20000);
			bindWaitMaxMs = Option.getLong("BindWaitTimeMax", 120000);
			boolean bindSuc = false;
			long waitTime = waitedMs;
			// With the defaults, rounds last 20, 40, 60, 80, 100 and 120 s, waited in 20 s slices;
			// after the 120 s round, AppDataCleaner is posted 10 s later and the loop ends. 100
			// attempts is the hard cap.
			while (service == null && retry++ < 100) {
				try {
					// Time counts against the round only after a successful bind; a failed bind
					// retries each second without using it.
					if (bindSuc) {
						waitTime -= 20000;
						if (waitTime <= 0) {
							// When max is below min this never holds, so rounds grow until the
							// attempt cap.
							if (waitedMs >= bindWaitMaxMs && bindWaitMaxMs >= bindWaitMinMs) {// 数据清理;
								WnsClientLog.w("WnsClient", "post delay to clean app user data");
								mainHandler.postDelayed(new AppDataCleaner(this), 1000 * 10);
								break;
							}
							WnsClientLog.w("WnsClient", "stop and unbind service ,wait time = " + waitedMs);
							unbindAndStopService();
							waitedMs += 20000;
							waitTime = waitedMs;
						}
					}

					// While the earlier bind is still pending this returns true at once, so the
					// next slice just waits again.
					bindSuc = startService2(StopReason.Restart);

					if (bindSuc) {
						synchronized (bindLock) {
							try {
								bindLock.wait(20000);
							} catch (InterruptedException e) {
							}
						}
					} else {
						SystemClock.sleep(1000);
					}
				} catch (Exception e) {
					WnsClientLog.e("WnsClient", "startService(Reason.Restart) exception  :" + e.getMessage());
					// An exception backs off 5 s and uses one attempt.
					SystemClock.sleep(5000);
				}
			}

			long tock = System.currentTimeMillis();
			Map pairInfo = getServiceInfo();
			// Stays 10000 without service info; otherwise the key of the last map entry is used as
			// a Long.
			long pid = 1000 * 10;
			if (pairInfo != null) {
				for (Iterator i = pairInfo.entrySet().iterator(); i.hasNext();) {
					Map.Entry entry = (Map.Entry) i.next();
					pid = (Long) entry.getKey();
				}
			}

			// report the bind result to mm
			ReportData data = WnsCore.getInstance().getReportData();
			data.put(9, Long.valueOf(pid));
			data.put(10, "wns.bind.fail");
			data.put(12, Long.valueOf(tock - tick));

			// 0 means connected; otherwise 603 when background is known false, 602 when true or
			// unknown.
			int errCode = 0;
			if (service == null) {
				boolean isForeGround = background != null ? !background : false;
				if (!isForeGround)
					errCode = 602;
				else
					errCode = 603;
			}
			data.put(11, Integer.valueOf(errCode));
			WnsCore.getInstance().report(data);

			WnsClientLog.i("WnsClient", "wns.bind.fail report to mm , errCode = " + errCode);
		}

		return service;
	}

	/**
	 * Null when not connected or the remote call fails; a ClassCastException is logged.
	 */
	public Map getServiceInfo() {
		if (isConnected()) {
			try {
				return service.getMap();
			} catch (RemoteException e) {
			} catch (ClassCastException e) {
				WnsClientLog.e("WnsClient", "Cannot use the Map", e);
			}
		}
		return null;
	}

	public Client getClient() {
		return client;
	}

	/**
	 * Handshake under the host lock: ping, then setClientInfo with the client and notifier
	 * messenger, whose return is the service pid. On success the debug IP and any known background
	 * flag are pushed; any failure stops with ClientError.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		synchronized (this) {
			try {
				WnsClientLog.e("WnsClient", "onServiceConnected, service=" + binder);
				if (connecting) {
					connecting = false;
				}
				service = RemoteService.Stub.asInterface(binder);
				if (!service.ping()) {
					WnsClientLog.w("WnsClient", "ping failed");
					stopServiceWithReason(StopReason.ClientError);
				}
				Bundle data = new Bundle();
				data.putParcelable("ipc.client.info", getClient());
				data.putParcelable("ipc.client.notifier", notifierHandler.getMessenger());
				servicePid = service.setClientInfo(data);
				if (servicePid != Integer.MIN_VALUE) {
					WnsClientLog.i("WnsClient", "Set Debug Server => " + debugIp);
					service.setParam("wns.debug.ip", debugIp);

					if (background != null) {
						WnsClientLog.i("WnsClient", "Set background => " + background);
						// setExtraParam only posts to the invoker thread, so the update runs after
						// this lock is released.
						setExtraParam("idle.timespan", String.valueOf(background));
					}
				} else {
					WnsClientLog.w("WnsClient", "setClientInfo failed");
					stopServiceWithReason(StopReason.ClientError);
				}
			} catch (Exception e) {
				WnsClientLog.w("WnsClient", "", e);
				stopServiceWithReason(StopReason.ClientError);
			}

			if (service != null) {
				WnsClientLog.e("WnsClient", "onServiceConnected got a binder");
			}
			// Notified on failure too, so waitForService rechecks at once instead of waiting out
			// 20 s.
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}
	}

	/**
	 * If a connection is still wanted, RestartServiceTask is queued at the front of the timeout
	 * thread, ahead of pending timeouts.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		synchronized (this) {
			disconnectCount++;
			stopServiceWithReason(StopReason.Disconnect);
			if (wantConnected) {
				timeoutHandler.getHandler().postAtFrontOfQueue(new RestartServiceTask(this));
			}
			return;
		}
	}

	public String getStatus() {
		try {
			if (service != null) {
				return service.getStatus();
			}
		} catch (RemoteException e) {
		}
		return "";
	}

	public long getWid() {
		try {
			if (service != null) {
				return service.getWid();
			}
		} catch (RemoteException e) {
		}
		return 0;
	}

	/**
	 * A dead binder stops the service with RemoteDead and runs the call again; other remote errors
	 * are only logged.
	 */
	public abstract class RemoteCall implements Runnable {

		protected RemoteCall() {
		}

		public abstract void execute() throws RemoteException;

		public void run() {
			try {
				execute();
			} catch (DeadObjectException e) {
				stopServiceWithReason(StopReason.RemoteDead);
				run();
			} catch (RemoteException e) {
				WnsClientLog.e("WnsClient", "Remote Code Exception : ", e);
			}
		}
	}

	/**
	 * One call to the service. Its handler receives a reply bundle through onReply or a result
	 * code through run.
	 */
	public class Request2 extends Reply implements Runnable {

		int type;
		private RequestHandler.BindHandler callback;
		private WnsBundleBase request;
		/**
		 * 150000 ms, also used by the three-argument constructor.
		 */
		private long timeoutMs = 1000 * 60 * 2 + 1000 * 30;
		protected volatile boolean cancelled = false;
		protected volatile boolean timedOut = false;
		public int resultCode = 528;
		int requestId;

		public Request2(int messageType, WnsBundleBase request2, BindHandler callback) {
			this(messageType, request2, callback, 1000 * 60 * 2 + 1000 * 30);

		}

		public Request2(int messageType, WnsBundleBase request2, BindHandler callback2, long timeoutMs) {
			this.requestId = requestCounter.incrementAndGet();
			setType(messageType);
			setRequest(request2);
			setCallback(callback2);
			setTimeoutMs(timeoutMs);
			setCancelled(false);
			if (request2 != null) {
				request2.setSeqNo(requestId);
			}
		}

		/**
		 * Resets disconnectCount so auto-restart is allowed again, tracks the request only when it
		 * has a handler, then posts a PollTask to the invoker thread.
		 */
		public void send() {
			disconnectCount = 0;
			if (callback != null) {
				scheduleRequest(this);
			}
			runOnInvoker(new PollTask(this));
		}

		public final void setType(int type2) {
			type = type2;
		}

		public final void setRequest(WnsBundleBase request2) {
			request = request2;
		}

		public final void setCallback(BindHandler callback2) {
			callback = callback2;
		}

		public void setTimeoutMs(long millis) {
			timeoutMs = millis;
		}

		/**
		 * Acts only on a change; cancelling also withdraws the timeout post and pending entry.
		 */
		public void setCancelled(boolean cancelled) {
			if (this.cancelled != cancelled) {
				synchronized (this) {
					this.cancelled = cancelled;
				}
				if (cancelled) {
					cancelRequest2(this);
				}
			}
		}

		public void setTimedOut(boolean timedOut) {
			this.timedOut = timedOut;
		}

		public final WnsBundleBase getRequest() {
			return request;
		}

		public long getTimeoutMs() {
			return timeoutMs;
		}

		public boolean isCancelled() {
			synchronized (this) {
				return cancelled;
			}
		}

		public boolean isTimedOut() {
			return timedOut;
		}

		/**
		 * Skipped once cancelled; the handler's return is stored as type, and its exceptions are
		 * logged, not rethrown.
		 */
		@Override
		public void onReply(Bundle unused) {
			try {
				synchronized (this) {
					if (callback != null && !isCancelled()) {
						setType(callback.handle(request, unused));
					}
				}

			} catch (Exception e) {
				WnsClientLog.e("Binder", "Remote Exception Protection : ", e);
			}
		}

		/**
		 * Cancels itself before calling the handler with resultCode, so any later run does
		 * nothing.
		 */
		@Override
		public void run() {
			synchronized (this) {
				if (callback != null && !isCancelled()) {
					setCancelled(true);
					callback.handle(request, resultCode);
				}
			}
		}

	}
}

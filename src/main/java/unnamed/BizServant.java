/*
 * Manages one business account's login and requests on a dedicated worker thread. Public entry
 * points (requestLogin, postBindCommand, sendPushSwitch, sendTransfer) post messages or tasks to
 * the invoker. There, BizMessageHandler and TransferTask call ensureLogin, sendBindRequest and
 * pushRegister, which check that they run on that thread. ensureLogin opens the session if needed
 * and, lacking a ticket, starts a B2 login and blocks on loginLock until LoginCallback calls
 * onLoginResult. toString writes the state that recover parses back, with the bind id and push
 * token kept in BindInfo.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.wns.client.data.PushData;
import com.tencent.wns.client.data.WnsError;

import java.util.List;

public class BizServant {
	public static volatile boolean debugMode = false;
	protected com.tencent.wns.service.e service;

	/**
	 * Guard flags that allow one push registration and one bind request in flight; a call made
	 * while its flag is set is answered at once with error 605.
	 */
	volatile boolean registering;
	volatile boolean sending;
	
	enum LoginState {
		NotDone, Doing, Success, Failed;
	}

	protected String logTag = "Biz.X";
	protected volatile boolean autoLogin = false;
	protected long bizId = 0;
	protected volatile boolean fromRecovery = false;
	protected volatile boolean b2LoginDone = false;
	protected volatile LoginState loginState = LoginState.NotDone;
	protected final Object loginLock = new Object();
	/**
	 * Time of the last login failure with code 2103. Starting at -60000 makes the first
	 * requestB2Login skip its wait, because now minus -60000 always exceeds 60000.
	 */
	volatile long lastLoginFailTime = -60000;
	protected Handler.Callback messageCallback = new BizMessageHandler(this);
	protected volatile boolean closed = false;
	/**
	 * Created during field initialization, so it exists before the constructors call initialize
	 * and post the first login message to it.
	 */
	protected WorkerThread invoker = new WorkerThread(
			"Wns.Account.Invoker", false, 0, messageCallback);

	public BizServant(com.tencent.wns.service.e service, long bizId,
			boolean paramBoolean) {
		this(service, bizId, paramBoolean, false);
	}

	private BizServant(com.tencent.wns.service.e service, long bizId,
			boolean paramBoolean1, boolean fromRecovery) {

		setService(service);
		setBizId(bizId);
		this.autoLogin = paramBoolean1;
		this.fromRecovery = fromRecovery;
		// Posts message 0 to the invoker, so the first ensureLogin runs on the worker thread
		// rather than blocking the constructing thread.
		initialize();
	}

	public BizServant(com.tencent.wns.service.e service, String[] recoveryArgs) {
		setService(service);
		// fromRecovery is true only when the token parsed and gave a bizId above zero.
		fromRecovery = restoreState(recoveryArgs);
		initialize();
	}

	public static BizServant create(com.tencent.wns.service.e service,
			long bizId, boolean paramBoolean) {
		return new BizServant(service, bizId, paramBoolean);
	}

	/**
	 * Expects the string made by toString. A null token makes split throw; the exception is caught
	 * and logged, and null is returned.
	 */
	public static BizServant recover(com.tencent.wns.service.e service,
			String recoveryToken) {
		BizServant bizServant = null;
		try {
			String[] recoveryArgs = recoveryToken.split(";");
			bizServant = new BizServant(service, recoveryArgs);
			return bizServant;
		} catch (Exception e) {
			TraceLogger.info("AbstractBizServant", "BizServant Recovery Failed", e);
		}
		return bizServant;
	}

	void sendBindRequest(String paramString1, String uid,
			IWnsServiceListener paramServiceListener) {
		// Throws unless called on the invoker thread, which is reached through message 2 from
		// postBindCommand.
		checkThread();
		if (sending) {
			com.tencent.wns.service.e.a(new RemoteData.BindResult(), 605, 0,
					com.tencent.wns.client.data.WnsError
							.getErrorMessage(605), paramServiceListener);
			return;
		}

		// Stays set after a successful submit, so a bind that arrives before the response gets
		// 605; this method clears it only when login or submission fails.
		sending = true;
		if (ensureLogin()) {
			int timeout = (int) ConfigHub.getInstance().getConfig()
					.getLong("RequestTimeout", 60000L);
			BindRequest request = new BindRequest(getBizId(), uid,
					paramString1, timeout);
			request.setPriority((byte) 5);
			// BindInfo.bindId changes before submission, so later push registrations and toString
			// see the new id even when submit returns false.
			if ("wnscloud.bind".equals(paramString1)) {
				BindInfo.bindId = uid;
			} else if ("wnscloud.unbind".equals(paramString1)) {
				BindInfo.bindId = "";
			}
			service.h();
			request.setCallback(new BindResponseListener(this, paramServiceListener));
			if (!Dispatcher.getInstance().submit(request)) {
				sending = false;
				com.tencent.wns.service.e.a(new RemoteData.BindResult(), 605, 0,
						WnsError.getErrorMessage(605), paramServiceListener);
			}
		} else {
			sending = false;
			com.tencent.wns.service.e.a(new RemoteData.BindResult(), 520, 0,
					WnsError.getErrorMessage(520), paramServiceListener);
		}
	}

	public static boolean checkSession(String session) {
		return true;
	}

	private void requestB2Login(long paramLong) {
		checkThread();
		// Waits out the rest of a 60 s window after a 2103 failure. For example, a failure at
		// 100000 ms and a call at 130000 ms sleep 60000 - 130000 + 100000 = 30000 ms, and the
		// invoker thread is blocked meanwhile.
		if (System.currentTimeMillis() - lastLoginFailTime < 60000) {
			try {
				Thread.sleep(60000 - System.currentTimeMillis()
						+ lastLoginFailTime);
			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
			}
		}
		int timeout = (int) ConfigHub.getInstance().getConfig()
				.getLong("RequestTimeout", 60000L);
		B2LoginRequest request = new B2LoginRequest(
				paramLong, null);
		request.setTimeout(timeout);
		// LoginCallback saves the ticket and then calls onLoginResult, which releases the wait in
		// ensureLogin.
		request.setCallback(new LoginCallback(this));
		Dispatcher.getInstance().submit(request);
	}

	final void pushRegister(boolean paramBoolean,
			IWnsServiceListener paramServiceListener) {
		checkThread();
		if (registering) {
			com.tencent.wns.service.e.a(new RemoteData.RegPushResult(), 605, 0,
					com.tencent.wns.client.data.WnsError
							.getErrorMessage(605), paramServiceListener);
			return;
		}
		registering = true;
		if (ensureLogin()) {
			int timeout = (int) ConfigHub.getInstance().getConfig()
					.getLong(
							"RequestTimeout", 60000L);
			PushRegisterRequest request = new PushRegisterRequest(
					getBizId(), paramBoolean, 0, null, (short) 0, BindInfo.bindId);
			request.setTimeout(timeout);
			request.setPriority((byte) 5);
			// RegisterCallback2 clears registering on both result and error, which reopens the
			// guard.
			request.setCallback(new RegisterCallback2(this, paramBoolean, paramServiceListener));
			if (!Dispatcher.getInstance().submit(request)) {
				registering = false;
				com.tencent.wns.service.e.a(new RemoteData.RegPushResult(), 605, 0,
						com.tencent.wns.client.data.WnsError
								.getErrorMessage(605), paramServiceListener);
			}
		} else {
			registering = false;
			com.tencent.wns.service.e.a(new RemoteData.RegPushResult(), 520, 0,
					com.tencent.wns.client.data.WnsError
							.getErrorMessage(520), paramServiceListener);
		}
	}

	private void initialize() {
		requestLogin();
	}

	/**
	 * Logs and throws IllegalStateException when not on the invoker thread; callers reach the
	 * guarded methods by posting work through invoker.getHandler().
	 */
	private void checkThread() {
		if (Thread.currentThread() != invoker.getThread()) {
			IllegalStateException localIllegalStateException = new IllegalStateException(
					"must run on bizInvoker thread");
			TraceLogger.info(logTag, "", localIllegalStateException);
			throw localIllegalStateException;
		}
	}

	public void requestLogin() {
		invoker.getHandler().sendEmptyMessage(0);
	}

	public void onPacket(int paramInt, byte paramByte) {
		if (closed) {

		}
	}

	public void setBizId(long bizId) {
		this.bizId = bizId;
		logTag = "Biz." + getBizId();
	}

	public void setService(com.tencent.wns.service.e paramIBizCallback) {
		this.service = paramIBizCallback;
	}

	/**
	 * Runs sendBindRequest on the invoker: true posts command wnscloud.bind and false posts
	 * wnscloud.unbind, with the uid and the listener in the message.
	 */
	public void postBindCommand(String uid, boolean paramBoolean,
			IWnsServiceListener paramServiceListener) {
		Bundle data = new Bundle();
		data.putString("cmd", paramBoolean ? "wnscloud.bind" : "wnscloud.unbind");
		data.putString("uid", uid);
		Message message = invoker.getHandler().obtainMessage(2, paramServiceListener);
		message.setData(data);
		message.sendToTarget();
	}

	/**
	 * TransferTask runs on the invoker thread, where it may call ensureLogin before submitting.
	 */
	public void sendTransfer(RemoteData.TransferArgs paramTransferArgs,
			IWnsServiceListener paramServiceListener) {
		invoker.getHandler().post(
				new TransferTask(this, paramServiceListener, paramTransferArgs));
	}

	/**
	 * IM and SIMPLE both log out through the Dispatcher, with tellServer passed on. A null
	 * business type throws RuntimeException; any other type only logs an error.
	 */
	public void logout(boolean paramBoolean) {
		com.tencent.wns.data.e.b businessType = com.tencent.wns.service.l.a()
				.b();
		TraceLogger.info(logTag, "Logout of " + getBizId() + ", tellServer = "
				+ paramBoolean + ", businessType=" + businessType);
		if (businessType == null)
			throw new RuntimeException("must set businessType");
		switch (businessType) {
		case IM:
			Dispatcher.getInstance().logout(getBizId(), paramBoolean, true);
			break;
		case SIMPLE:
			Dispatcher.getInstance().logout(getBizId(), paramBoolean, true);
			break;
		default:
			TraceLogger.error(logTag, "unknown business type");
		}
	}

	public void setAutoLogin(boolean paramBoolean, int paramInt) {
		synchronized (this) {
			this.autoLogin = paramBoolean;
			return;
		}
	}

	public void sendPushSwitch(boolean paramBoolean,
			IWnsServiceListener paramServiceListener) {
		Bundle data = new Bundle();
		data.putBoolean("push_enable", paramBoolean);
		Message message = invoker.getHandler().obtainMessage(1,
				paramServiceListener);
		message.setData(data);
		message.sendToTarget();
	}

	public boolean sendHeartbeat(byte paramByte) {
		// Returns false without sending once closed; otherwise HeartbeatManager gets the type
		// byte, the invoker handler and this servant.
		return closed ? false : HeartbeatManager.getInstance().sendHeartbeat(paramByte,
				invoker.getHandler(), this);
	}

	/**
	 * Sets b2LoginDone before notifying under loginLock. ensureLogin then either wakes from its
	 * wait or, if this ran first, sees the flag and skips waiting. When closed, returns without
	 * touching either.
	 */
	public boolean onLoginResult(int paramInt) {
		if (closed)
			return true;

		TraceLogger.info(logTag,
				"END B2Login of " + getBizId() + ", ret = " + paramInt);

		b2LoginDone = true;
		synchronized (loginLock) {
			loginLock.notifyAll();
		}
		return true;
	}

	/**
	 * Forwards only when open and autoLogin is set; each Item2 becomes a PushData with its data
	 * and msgTag. A null or empty list, or a closed servant, returns false.
	 */
	public boolean pushData(List paramList) {
		boolean result = false;
		if (!closed && isAutoLogin()) {
			int count = paramList == null ? 0 : paramList.size();
			if (count >= 1) {
				PushData arrayOfPushData[] = new PushData[count];
				for (int i = 0; i < count; i++) {
					arrayOfPushData[i] = PushData.create();
					arrayOfPushData[i].setData(((Item2) paramList
							.get(i)).data);
					arrayOfPushData[i].setMsgTag(((Item2) paramList
							.get(i)).msgTag);
				}
				com.tencent.wns.service.o.a(arrayOfPushData);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Reads the toString layout: [0] bizId, [1] bindId, [2] autoLogin and an optional [3]
	 * pushToken. A short array or a non-numeric id is caught and gives false, as does a bizId of 0
	 * or less.
	 */
	public boolean restoreState(String[] recoveryArgs) {
		boolean result = false;
		try {
			setBizId(Long.valueOf(recoveryArgs[0]).longValue());

			BindInfo.bindId = recoveryArgs[1];
			autoLogin = Boolean.valueOf(recoveryArgs[2]);
			if (recoveryArgs.length > 3) {
				BindInfo.pushToken = recoveryArgs[3];
			}
			if (getBizId() > 0) {
				result = true;
			}
		} catch (Exception e) {
			TraceLogger.info(logTag, "BizServant Recovery Failed", e);
		}
		return result;
	}

	/**
	 * Returns whether a ticket exists for bizId after trying to get one, and returns false at once
	 * when closed. Blocks the invoker thread up to 90 s for the login callback, plus any sleep in
	 * requestB2Login.
	 */
	public boolean ensureLogin() {
		boolean result = false;
		if (!closed) {
			checkThread();
			if (!Dispatcher.getInstance().isSessionOpened()) {
				TraceLogger.info(logTag, "BEGIN OpenSession For It's not opened");
				Dispatcher.getInstance().openSession(getBizId());
			}
			if (!ComponentManager.hasTicket(String.valueOf(getBizId()), getBizId())) {
				TraceLogger.warn(logTag, "BEGIN B2Login for <" + bizId + "> ...");
				// Cleared before requesting, so a flag left true by an earlier login cannot skip
				// this wait.
				b2LoginDone = false;
				requestB2Login(getBizId());

				synchronized (loginLock) {
					if (!b2LoginDone) {
						try {
							// An interrupt or the 90000 ms timeout ends the wait silently; the
							// hasTicket check below decides the result in both cases.
							loginLock.wait(90000L);
						} catch (InterruptedException localInterruptedException) {
						}
					} else
						TraceLogger.warn(logTag, "B2Login Lock Detected, Callback got before Call");
				}
			}

			result = ComponentManager.hasTicket(String.valueOf(getBizId()), getBizId());
		}
		return result;
	}

	public void heartbeatLoginState() {
		TraceLogger.info(logTag, "heartbeat to update login state");
		sendHeartbeat((byte) 7);
	}

	public void heartbeatForeground() {
		TraceLogger.info(logTag, "heartbeat to notify entering foreground");
		sendHeartbeat((byte) 5);
	}

	public void heartbeatBackground() {
		TraceLogger.info(logTag, "heartbeat to notify entering background");
		sendHeartbeat((byte) 6);
	}
	
	public boolean isAutoLogin(){
		return autoLogin;
	}

	public long getBizId() {
		return bizId;
	}

	public boolean isLoginReady() {
		return false;
	}

	@Override
	public String toString() {
		// Recovery token. For example, bizId 42, bindId u1, autoLogin true and token t give
		// 42;u1;true;t;. String.split drops trailing empty strings, so an empty push token yields
		// three fields and restoreState leaves pushToken unset.
		return "" + bizId + ";"
				+ (BindInfo.bindId == null ? "" : BindInfo.bindId) + ";"
				+ autoLogin + ";" + BindInfo.pushToken + ";";
	}
}

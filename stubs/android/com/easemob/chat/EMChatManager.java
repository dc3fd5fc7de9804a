// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the EaseMob SDK: accounts live in memory for the life of the process (no
 * server, nothing persisted). login checks the name and password against them and answers on
 * one background thread, in call order, as the SDK answers off the UI thread.
 */
public class EMChatManager {

	/** login: the account doesn't exist or the password differs. */
	static final int ERROR_INVALID_USER_OR_PASSWORD = -1005;
	/** createAccountOnServer: the account already exists. */
	static final int ERROR_USER_ALREADY_EXISTS = -1015;
	/** createAccountOnServer: empty name or password. */
	static final int ERROR_ILLEGAL_ARGUMENT = -1003;

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, String> accounts = new HashMap<String, String>();
	private final ExecutorService callbackThread = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "EMChatManager");
		thread.setDaemon(true);
		return thread;
	});
	private volatile String currentUser;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	String currentUser() {
		return currentUser;
	}

	/**
	 * Creates the account at once; fails if the name or password is empty or the name is taken.
	 */
	public void createAccountOnServer(String username, String password) throws EaseMobException {
		if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
			throw new EaseMobException(ERROR_ILLEGAL_ARGUMENT, "username or password is empty");
		}
		synchronized (accounts) {
			if (accounts.containsKey(username)) {
				throw new EaseMobException(ERROR_USER_ALREADY_EXISTS, "user already exists: " + username);
			}
			accounts.put(username, password);
		}
	}

	/**
	 * Logs in when the account exists with this password; the callback runs on the background
	 * thread.
	 */
	public void login(final String username, final String password, final EMCallBack callback) {
		callbackThread.execute(() -> {
			String stored;
			synchronized (accounts) {
				stored = accounts.get(username);
			}
			if (stored == null || !stored.equals(password)) {
				if (callback != null) {
					callback.onError(ERROR_INVALID_USER_OR_PASSWORD, "invalid user or password");
				}
				return;
			}
			currentUser = username;
			if (callback != null) {
				callback.onSuccess();
			}
		});
	}

	public void logout() {
		currentUser = null;
	}

	private final java.util.List<com.easemob.EMConnectionListener> connectionListeners =
			new java.util.concurrent.CopyOnWriteArrayList<com.easemob.EMConnectionListener>();

	/**
	 * Registers a listener for connection changes; adding the same listener twice keeps one.
	 */
	public void addConnectionListener(com.easemob.EMConnectionListener listener) {
		if (listener != null && !connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public void removeConnectionListener(com.easemob.EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}
}

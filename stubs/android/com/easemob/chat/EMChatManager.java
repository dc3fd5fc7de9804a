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
 * one background thread, in call order, as the SDK answers off the UI thread; contact events that
 * waited for the user follow there (EMContactManager).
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
	/** The chat client's background thread: login results and contact events, in order. */
	final ExecutorService callbackThread = Executors.newSingleThreadExecutor(runnable -> {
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
			EMContactManager.getInstance().deliver();
		});
	}

	public void logout() {
		currentUser = null;
	}

	private final EMChatOptions chatOptions = new EMChatOptions();

	public EMChatOptions getChatOptions() {
		return chatOptions;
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

	/** A contact or message call made while no user is logged in. */
	static final int ERROR_NOT_LOGGED_IN = -1001;

	/**
	 * Accepts a friend invitation from username: they become chat contacts and username is told.
	 */
	public void acceptInvitation(String username) throws EaseMobException {
		EMContactManager.getInstance().answer(username, true);
	}

	/**
	 * Declines a friend invitation from username, who is told.
	 */
	public void refuseInvitation(String username) throws EaseMobException {
		EMContactManager.getInstance().answer(username, false);
	}

	private final java.util.Hashtable<String, EMConversation> conversations =
			new java.util.Hashtable<String, EMConversation>();

	/**
	 * The conversations of this process, keyed by the other party's user name.
	 */
	public java.util.Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	/**
	 * The conversation with username, created empty when there is none yet.
	 */
	/**
	 * Removes a conversation and, the store being in memory only, its messages with it.
	 */
	public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
		synchronized (conversations) {
			return conversations.remove(username) != null;
		}
	}

	public EMConversation getConversation(String username) {
		synchronized (conversations) {
			EMConversation conversation = conversations.get(username);
			if (conversation == null) {
				conversation = new EMConversation(username);
				conversations.put(username, conversation);
			}
			return conversation;
		}
	}

	/**
	 * Stores a message that didn't go through sendMessage (a welcome text, a message from
	 * elsewhere) in its conversation.
	 */
	public void importMessage(EMMessage message, boolean unread) {
		message.setUnread(unread && message.direct == EMMessage.Direct.RECEIVE);
		if (message.status == EMMessage.Status.CREATE) {
			message.status = EMMessage.Status.SUCCESS;
		}
		getConversation(message.peer()).addMessage(message);
	}

	/**
	 * Adds the message to the conversation with its receipt and reports the result on the
	 * background thread: it fails when no user is logged in or the receipt is empty.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		final String user = currentUser;
		final String to = message.getTo();
		if (user != null && to != null && !to.isEmpty()) {
			if (message.getFrom() == null) {
				message.setFrom(user);
			}
			message.status = EMMessage.Status.INPROGRESS;
			getConversation(to).addMessage(message);
		}
		callbackThread.execute(() -> {
			if (user == null || to == null || to.isEmpty()) {
				message.status = EMMessage.Status.FAIL;
				if (callback != null) {
					callback.onError(user == null ? ERROR_NOT_LOGGED_IN : ERROR_ILLEGAL_ARGUMENT,
							user == null ? "not logged in" : "no receipt");
				}
				return;
			}
			message.status = EMMessage.Status.SUCCESS;
			message.isAcked = true;
			if (callback != null) {
				callback.onSuccess();
			}
		});
	}
}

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
			deliverMessages();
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

	/** A file message whose file couldn't be uploaded or downloaded. */
	static final int ERROR_FILE = -1002;

	/** user -> their conversations, keyed by the other party */
	private final Map<String, java.util.Hashtable<String, EMConversation>> stores =
			new HashMap<String, java.util.Hashtable<String, EMConversation>>();
	/** user -> messages sent to them and not yet delivered (they weren't logged in) */
	private final Map<String, java.util.List<EMMessage>> inbox = new HashMap<String, java.util.List<EMMessage>>();

	private java.util.Hashtable<String, EMConversation> store(String user) {
		synchronized (stores) {
			java.util.Hashtable<String, EMConversation> store = stores.get(user);
			if (store == null) {
				store = new java.util.Hashtable<String, EMConversation>();
				if (user != null) {
					stores.put(user, store);
				}
			}
			return store;
		}
	}

	/**
	 * The logged-in user's conversations, keyed by the other party's user name.
	 */
	public java.util.Hashtable<String, EMConversation> getAllConversations() {
		return store(currentUser);
	}

	/**
	 * Removes one of the logged-in user's conversations with its messages.
	 */
	public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
		return getAllConversations().remove(username) != null;
	}

	/**
	 * The logged-in user's conversation with username, created empty when there is none yet.
	 */
	public EMConversation getConversation(String username) {
		return conversation(currentUser, username);
	}

	private EMConversation conversation(String user, String username) {
		java.util.Hashtable<String, EMConversation> store = store(user);
		synchronized (store) {
			EMConversation conversation = store.get(username);
			if (conversation == null) {
				conversation = new EMConversation(username);
				store.put(username, conversation);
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
	 * Sends as the logged-in user: see send.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		send(currentUser, message, callback);
	}

	/**
	 * The chat service's side of a send from user (the logged-in user, or another account as the
	 * host plays it): the message joins user's conversation with its receipt; on the background
	 * thread a file body is uploaded to the file server (progress reported), then the receiver's
	 * copy waits in their inbox and reaches them while they are logged in. Fails when there is no
	 * sender or receipt, or the upload fails.
	 */
	public void send(final String user, final EMMessage message, final EMCallBack callback) {
		final String to = message.getTo();
		if (user != null && to != null && !to.isEmpty()) {
			message.setFrom(user);
			message.status = EMMessage.Status.INPROGRESS;
			EMConversation conversation = conversation(user, to);
			if (conversation.findMessage(message.getMsgId()) == null) {
				conversation.addMessage(message);
			}
		}
		callbackThread.execute(() -> {
			int error = user == null ? ERROR_NOT_LOGGED_IN : to == null || to.isEmpty() ? ERROR_ILLEGAL_ARGUMENT : 0;
			if (error == 0 && message.getBody() instanceof FileMessageBody
					&& !FileServer.upload((FileMessageBody) message.getBody(), message, callback)) {
				error = ERROR_FILE;
			}
			if (error != 0) {
				message.setError(error);
				message.status = EMMessage.Status.FAIL;
				if (callback != null) {
					callback.onError(error, "send failed");
				}
				return;
			}
			message.setError(0);
			message.status = EMMessage.Status.SUCCESS;
			synchronized (inbox) {
				inbox.computeIfAbsent(to, k -> new java.util.ArrayList<EMMessage>()).add(message.receivedCopy());
			}
			if (callback != null) {
				callback.onSuccess();
			}
			deliverMessages();
		});
	}

	/**
	 * Hands the logged-in user's waiting messages over: each joins the conversation with its
	 * sender (a file is downloaded first), and the app hears of it through the new-message
	 * broadcast. Runs on the chat client's thread.
	 */
	void deliverMessages() {
		String user = currentUser;
		java.util.List<EMMessage> due;
		synchronized (inbox) {
			due = user == null ? null : inbox.remove(user);
		}
		for (int i = 0; due != null && i < due.size(); i++) {
			EMMessage message = due.get(i);
			if (message.getBody() instanceof FileMessageBody) {
				FileServer.download((FileMessageBody) message.getBody());
			}
			conversation(user, message.getFrom()).addMessage(message);
			android.app.Application app = android.app.ActivityThread.currentApplication();
			if (app != null) {
				final android.content.Intent intent = new android.content.Intent(getNewMessageBroadcastAction())
						.setPackage(app.getPackageName()).putExtra("msgid", message.getMsgId())
						.putExtra("from", message.getFrom()).putExtra("type", message.getType().ordinal());
				new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> app.sendBroadcast(intent));
			}
		}
	}

	/**
	 * The action of the broadcast that tells the app of a new message (extras msgid, from, type).
	 */
	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg.shakecard";
	}

	/**
	 * One of the logged-in user's messages by id, or null.
	 */
	public EMMessage getMessage(String msgId) {
		for (EMConversation conversation : new java.util.ArrayList<EMConversation>(getAllConversations().values())) {
			EMMessage message = conversation.findMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	/**
	 * Tells the sender (from) that the logged-in user read their message: the sender's copy is
	 * acked.
	 */
	public void ackMessageRead(String from, String msgId) throws EaseMobException {
		String user = currentUser;
		if (user == null) {
			throw new EaseMobException(ERROR_NOT_LOGGED_IN, "not logged in");
		}
		EMMessage sent = conversation(from, user).findMessage(msgId);
		if (sent != null) {
			sent.isAcked = true;
		}
	}

	/**
	 * Marks a received voice message played.
	 */
	public void setMessageListened(EMMessage message) {
		message.setListened(true);
	}

	/**
	 * Downloads a received message's file again (after a failed download); blocks until done.
	 */
	public void asyncFetchMessage(EMMessage message) {
		if (message.getBody() instanceof FileMessageBody) {
			FileServer.download((FileMessageBody) message.getBody());
			message.status = ((FileMessageBody) message.getBody()).downloaded > 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
		}
	}
}

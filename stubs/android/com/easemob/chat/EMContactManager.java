// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the EaseMob SDK: the chat service's contact lists for every account of the process,
 * in memory. Each call acts for the logged-in user. What a call means for the other user (an
 * invitation, its answer, a removal) waits in that user's queue and reaches the registered
 * listener, on the chat client's background thread, while that user is logged in: at once, or on
 * the next login or setContactListener, as the service delivers what waited on connect.
 */
public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	private final Map<String, LinkedHashSet<String>> contacts = new HashMap<String, LinkedHashSet<String>>();
	/** invitee -> inviter -> reason */
	private final Map<String, LinkedHashMap<String, String>> invitations = new HashMap<String, LinkedHashMap<String, String>>();
	/** user -> users they blocked -> whether the block goes both ways */
	private final Map<String, LinkedHashMap<String, Boolean>> blackLists = new HashMap<String, LinkedHashMap<String, Boolean>>();
	/** user -> events not yet delivered to them */
	private final Map<String, List<Consumer<EMContactListener>>> events = new HashMap<String, List<Consumer<EMContactListener>>>();
	private volatile EMContactListener listener;

	private EMContactManager() {
	}

	public static EMContactManager getInstance() {
		return instance;
	}

	/**
	 * The one listener of the logged-in user's contact events; events that waited follow.
	 */
	public void setContactListener(EMContactListener listener) {
		this.listener = listener;
		EMChatManager.getInstance().callbackThread.execute(this::deliver);
	}

	/**
	 * Sends a friend invitation with a reason (again if one is pending); none when they are
	 * contacts already. Fails when no user is logged in or the name is empty.
	 */
	public synchronized void addContact(String username, final String reason) throws EaseMobException {
		final String user = checkUser(username);
		if (!contacts.computeIfAbsent(user, k -> new LinkedHashSet<String>()).contains(username)) {
			invitations.computeIfAbsent(username, k -> new LinkedHashMap<String, String>()).put(user, reason == null ? "" : reason);
			post(username, l -> l.onContactInvited(user, reason));
		}
	}

	/**
	 * Removes the contact on both sides, with any invitation between them; the other user is told.
	 */
	public synchronized void deleteContact(String username) throws EaseMobException {
		final String user = checkUser(username);
		contacts.computeIfAbsent(user, k -> new LinkedHashSet<String>()).remove(username);
		contacts.computeIfAbsent(username, k -> new LinkedHashSet<String>()).remove(user);
		invitations.computeIfAbsent(user, k -> new LinkedHashMap<String, String>()).remove(username);
		invitations.computeIfAbsent(username, k -> new LinkedHashMap<String, String>()).remove(user);
		post(username, l -> l.onContactDeleted(Collections.singletonList(user)));
	}

	/**
	 * Answers username's invitation: yes makes them contacts; the inviter is told. An answer to no
	 * invitation is ignored, as the service ignores it.
	 */
	synchronized void answer(String username, boolean agreed) throws EaseMobException {
		final String user = checkUser(username);
		if (invitations.computeIfAbsent(user, k -> new LinkedHashMap<String, String>()).remove(username) == null) {
			return;
		}
		if (agreed) {
			contacts.computeIfAbsent(user, k -> new LinkedHashSet<String>()).add(username);
			contacts.computeIfAbsent(username, k -> new LinkedHashSet<String>()).add(user);
			post(username, l -> l.onContactAgreed(user));
		} else {
			post(username, l -> l.onContactRefused(user));
		}
	}

	private String checkUser(String username) throws EaseMobException {
		if (username == null || username.isEmpty()) {
			throw new EaseMobException(EMChatManager.ERROR_ILLEGAL_ARGUMENT, "username is empty");
		}
		String user = EMChatManager.getInstance().currentUser();
		if (user == null) {
			throw new EaseMobException(EMChatManager.ERROR_NOT_LOGGED_IN, "not logged in");
		}
		return user;
	}

	private void post(String to, Consumer<EMContactListener> event) {
		events.computeIfAbsent(to, k -> new ArrayList<Consumer<EMContactListener>>()).add(event);
		EMChatManager.getInstance().callbackThread.execute(this::deliver);
	}

	/**
	 * Hands the logged-in user's waiting events to the listener; runs on the chat client's thread.
	 */
	void deliver() {
		String user = EMChatManager.getInstance().currentUser();
		EMContactListener target = listener;
		List<Consumer<EMContactListener>> due;
		synchronized (this) {
			due = user == null || target == null ? null : events.remove(user);
		}
		for (int i = 0; due != null && i < due.size(); i++) {
			due.get(i).accept(target);
		}
	}

	/**
	 * Blocks a user for the logged-in user: their messages are no longer received; with both, none
	 * can be sent to them either (the list is kept; sending does not consult it yet).
	 */
	public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
		blackLists.computeIfAbsent(checkUser(username), k -> new LinkedHashMap<String, Boolean>()).put(username, Boolean.valueOf(both));
	}

	public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
		blackLists.computeIfAbsent(checkUser(username), k -> new LinkedHashMap<String, Boolean>()).remove(username);
	}
}

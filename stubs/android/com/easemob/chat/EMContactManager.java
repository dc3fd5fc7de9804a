// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the EaseMob SDK: the logged-in user's chat contacts, kept in memory. addContact
 * records an invitation with its reason; acceptInvitation (EMChatManager) or a later addContact
 * makes the user a contact.
 */
public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	private final Set<String> contacts = new LinkedHashSet<String>();
	private final Map<String, String> invitationsSent = new LinkedHashMap<String, String>();

	private EMContactManager() {
	}

	public static EMContactManager getInstance() {
		return instance;
	}

	/**
	 * Sends a friend invitation with a reason; fails when no user is logged in or the name is
	 * empty.
	 */
	public synchronized void addContact(String username, String reason) throws EaseMobException {
		checkUser(username);
		if (!contacts.contains(username)) {
			invitationsSent.put(username, reason == null ? "" : reason);
		}
	}

	public synchronized void deleteContact(String username) throws EaseMobException {
		checkUser(username);
		contacts.remove(username);
		invitationsSent.remove(username);
	}

	synchronized void accept(String username) throws EaseMobException {
		checkUser(username);
		invitationsSent.remove(username);
		contacts.add(username);
	}

	synchronized void refuse(String username) throws EaseMobException {
		checkUser(username);
		invitationsSent.remove(username);
	}

	private void checkUser(String username) throws EaseMobException {
		if (username == null || username.isEmpty()) {
			throw new EaseMobException(EMChatManager.ERROR_ILLEGAL_ARGUMENT, "username is empty");
		}
		if (EMChatManager.getInstance().currentUser() == null) {
			throw new EaseMobException(EMChatManager.ERROR_NOT_LOGGED_IN, "not logged in");
		}
	}

	/**
	 * Users the logged-in user has blocked; the flag tells whether the block goes both ways.
	 */
	private final Map<String, Boolean> blackList = new LinkedHashMap<String, Boolean>();

	/**
	 * Blocks a user: their messages are no longer received; with both, none can be sent to them
	 * either.
	 */
	public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
		checkUser(username);
		blackList.put(username, Boolean.valueOf(both));
	}

	public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
		checkUser(username);
		blackList.remove(username);
	}
}

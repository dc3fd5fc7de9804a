// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.chat;

import java.util.List;

/**
 * Stand-in for the EaseMob SDK: told of the logged-in user's contact events, on the chat
 * client's background thread. Registered through EMContactManager.setContactListener.
 */
public interface EMContactListener {
	void onContactAdded(List<String> usernameList);

	void onContactDeleted(List<String> usernameList);

	void onContactInvited(String username, String reason);

	void onContactAgreed(String username);

	void onContactRefused(String username);
}

// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.chat;

/**
 * Stand-in for the EaseMob SDK: the chat client's global state.
 */
public class EMChat {

	private static final EMChat instance = new EMChat();

	private EMChat() {
	}

	public static EMChat getInstance() {
		return instance;
	}

	/**
	 * True while a user is logged in through EMChatManager.
	 */
	public boolean isLoggedIn() {
		return EMChatManager.getInstance().currentUser() != null;
	}
}

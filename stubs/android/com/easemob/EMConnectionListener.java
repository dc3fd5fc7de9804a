// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob;

/**
 * Stand-in for the EaseMob SDK: told when the chat connection comes up or drops. Registered
 * through EMChatManager.addConnectionListener; error -1023 means the account was removed,
 * -1014 that it logged in elsewhere.
 */
public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}

// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.chat;

/**
 * Stand-in for the EaseMob SDK's group manager. The app creates and joins no groups, so the
 * user is in none here.
 */
public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return instance;
	}

	/**
	 * The group with this id, or null when the user is in no such group (e.g. a one-to-one chat).
	 */
	public EMGroup getGroup(String groupId) {
		return null;
	}
}

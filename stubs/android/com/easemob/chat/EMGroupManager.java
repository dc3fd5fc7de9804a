// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.chat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the EaseMob SDK: the groups the logged-in user belongs to, kept in memory by id.
 */
public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return instance;
	}

	/**
	 * The group with this id, or null when the user is in no such group (e.g. a one-to-one chat).
	 */
	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	/**
	 * Adds a group to the local store, or replaces the stored one with the same id.
	 */
	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}
}

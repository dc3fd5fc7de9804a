// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.chat;

/**
 * Stand-in for the EaseMob SDK: a chat group, known by its id and shown by its name.
 */
public class EMGroup {

	private final String groupId;
	private String groupName;

	public EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}

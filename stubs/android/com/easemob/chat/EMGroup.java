// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.chat;

/**
 * Stand-in for the EaseMob SDK: a chat group, shown by its name.
 */
public class EMGroup {

	private String groupName;

	public String getGroupName() {
		return groupName;
	}
}

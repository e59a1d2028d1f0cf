// Stand-in written for this project: part of a small in-memory replacement of the chat SDK's API
// as this app calls it. A chat group: id, name and the names of its members.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

	private final String groupId;
	private final String groupName;
	final List<String> members = new ArrayList<String>();

	EMGroup(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public List<String> getMembers() {
		return new ArrayList<String>(members);
	}
}

// Stand-in written for this project: part of a small in-memory replacement of the chat SDK's API
// as this app calls it. A chat group: its name and the names of its members.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

	private final String groupName;
	final List<String> members = new ArrayList<String>();

	EMGroup(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}
}

// Stand-in written for this project: part of a small in-memory replacement of the chat SDK's API
// as this app calls it. Holds the groups on the device; a group is made when its id is first
// joined (the app's server hands out the ids).
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();
	private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** null for a group that no one joined. */
	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	/**
	 * Adds the logged-in user to the group, making the group (with this name) when the id is new.
	 * Returns null while no one is logged in.
	 */
	public synchronized EMGroup joinGroup(String groupId, String groupName) {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null || groupId == null) {
			return null;
		}
		EMGroup group = groups.get(groupId);
		if (group == null) {
			group = new EMGroup(groupName);
			groups.put(groupId, group);
		}
		if (!group.members.contains(user)) {
			group.members.add(user);
		}
		return group;
	}
}

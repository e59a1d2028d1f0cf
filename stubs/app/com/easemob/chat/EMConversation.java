// Stand-in written for this project: part of a small in-memory replacement of the chat SDK's API
// as this app calls it. One account's messages with one user or in one group, oldest first.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMConversation {

	private final String userName;
	private final boolean group;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unread;

	EMConversation(String userName, boolean group) {
		this.userName = userName;
		this.group = group;
	}

	/** The other user's name, or the group's id. */
	public String getUserName() {
		return userName;
	}

	public boolean isGroup() {
		return group;
	}

	/** Live, read-only view of the messages, oldest first. */
	public List<EMMessage> getAllMessages() {
		return Collections.unmodifiableList(messages);
	}

	/** null while the conversation is empty. */
	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		return unread;
	}

	public void markAllMessagesAsRead() {
		unread = 0;
	}

	void addMessage(EMMessage message, boolean isUnread) {
		messages.add(message);
		if (isUnread) {
			unread++;
		}
	}
}

// Stand-in written for this project: a small in-memory replacement of the chat SDK's API as this
// app calls it. Keeps the accounts, the logged-in user and every account's conversations on the
// device: a message sent goes into the sender's conversation and, unread, into the receiver's
// (each member's, for a group).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	/** EMCallBack.onError codes. */
	public static final int ERROR_INVALID_USER = 1;
	public static final int ERROR_WRONG_PASSWORD = 2;

	private static final EMChatManager instance = new EMChatManager();
	private final EMChatOptions chatOptions = new EMChatOptions();
	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private String currentUser;
	private long lastTime;

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	/** Action of the broadcast sent for an incoming call (extras "from" and "type"). */
	public String getIncomingCallBroadcastAction() {
		return "easemob.incomingcall.invite";
	}

	/**
	 * Logs the account in; an unknown name becomes an account with this password. The callback
	 * runs before this returns.
	 */
	public void login(String username, String password, EMCallBack callBack) {
		int error = 0;
		String message = null;
		synchronized (this) {
			if (username == null || username.length() == 0 || password == null) {
				error = ERROR_INVALID_USER;
				message = "invalid user";
			} else if (accounts.containsKey(username) && !accounts.get(username).equals(password)) {
				error = ERROR_WRONG_PASSWORD;
				message = "wrong password";
			} else {
				accounts.put(username, password);
				currentUser = username;
			}
		}
		if (error == 0) {
			callBack.onSuccess();
		} else {
			callBack.onError(error, message);
		}
	}

	/** No current user afterwards; the accounts and their conversations stay for the next login. */
	public synchronized void logout() {
		currentUser = null;
	}

	public synchronized boolean isLoggedIn() {
		return currentUser != null;
	}

	/** null while no one is logged in. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** The logged-in account's conversation with a user or in a group, made when new. */
	public synchronized EMConversation getConversation(String username, boolean isGroup) {
		return conversation(currentUser, username, isGroup);
	}

	/** The logged-in account's conversations, oldest first (empty while logged out). */
	public synchronized List<EMConversation> getAllConversations() {
		Map<String, EMConversation> all = conversations.get(currentUser);
		return all == null ? new ArrayList<EMConversation>()
				: new ArrayList<EMConversation>(all.values());
	}

	/**
	 * Sends as the logged-in user. A group message goes to the members of the group with the id
	 * getTo(). Returns false (nothing sent) while logged out or for an unknown group.
	 */
	public synchronized boolean sendMessage(EMMessage message) {
		if (currentUser == null) {
			return false;
		}
		// strictly increasing, so that the order of sending shows in the times
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		message.sent(currentUser, lastTime);
		String to = message.getTo();
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			EMGroup group = EMGroupManager.getInstance().getGroup(to);
			if (group == null) {
				return false;
			}
			for (String member : group.members) {
				conversation(member, to, true).addMessage(message, !member.equals(currentUser));
			}
			if (!group.members.contains(currentUser)) {
				conversation(currentUser, to, true).addMessage(message, false);
			}
		} else {
			conversation(currentUser, to, false).addMessage(message, false);
			if (!to.equals(currentUser)) {
				conversation(to, currentUser, false).addMessage(message, true);
			}
		}
		return true;
	}

	private EMConversation conversation(String owner, String username, boolean isGroup) {
		if (owner == null) {
			return new EMConversation(username, isGroup);
		}
		Map<String, EMConversation> all = conversations.get(owner);
		if (all == null) {
			all = new LinkedHashMap<String, EMConversation>();
			conversations.put(owner, all);
		}
		// a user and a group may have the same id
		String key = (isGroup ? "group:" : "user:") + username;
		EMConversation conversation = all.get(key);
		if (conversation == null) {
			conversation = new EMConversation(username, isGroup);
			all.put(key, conversation);
		}
		return conversation;
	}
}

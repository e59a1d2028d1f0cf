// Stand-in written for this project: part of a small in-memory replacement of the chat SDK's API
// as this app calls it. A text message; EMChatManager.sendMessage fills in sender and time.
package com.easemob.chat;

public class EMMessage {

	public enum ChatType {
		Chat, GroupChat
	}

	private final String text;
	private final String to;
	private String from;
	private long msgTime;
	private ChatType chatType = ChatType.Chat;

	private EMMessage(String text, String to) {
		this.text = text;
		this.to = to;
	}

	/** A text message to a user (or, with setChatType(GroupChat), to a group id). */
	public static EMMessage createTxtSendMessage(String text, String to) {
		return new EMMessage(text, to);
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public String getText() {
		return text;
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	/** Milliseconds since 1970 at sending. */
	public long getMsgTime() {
		return msgTime;
	}

	void sent(String from, long time) {
		this.from = from;
		this.msgTime = time;
	}
}

// Stand-in written for this project: part of a small in-memory replacement of the chat SDK's API
// as this app calls it. Result of EMChatManager.login, called before login returns.
package com.easemob.chat;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);
}

/*
 * One shared instance; isLogined asks EMChatManager on each call and keeps no state of its own.
 */
package com.ck.chat;

import com.easemob.chat.EMChatManager;

/**
 * 聊天登录状态
 */
public class CkHXSDKHelper {

	private static final CkHXSDKHelper instance = new CkHXSDKHelper();

	public static CkHXSDKHelper getInstance() {
		return instance;
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().isLoggedIn();
	}
}

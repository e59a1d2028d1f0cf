/*
 * Keeps the running Application in a static field set in onCreate, plus a map of chat contacts
 * from username to UserChat that lasts as long as the process. getInstance returns null until
 * onCreate has run.
 */
package com.ck.chat;

import android.app.Application;

import com.ck.model.UserChat;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口(清单里的Application), 保存聊天联系人(用户名 -> 昵称、头像)
 */
public class CkApplication extends Application {

	private static CkApplication instance;
	private final Map<String, UserChat> contactList = new HashMap<String, UserChat>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static CkApplication getInstance() {
		return instance;
	}

	/**
	 * 联系人列表, 群成员(ProjectEngine.groupAvatars)在聊天界面里加入
	 */
	public Map<String, UserChat> getContactList() {
		return contactList;
	}
}

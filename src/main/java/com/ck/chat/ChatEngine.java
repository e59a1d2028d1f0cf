/*
 * Logs the current app user into the chat service and registers an incoming-call receiver once per
 * application. login sends the stored user id and password with a callback that logs on success
 * and, on failure, posts what 1 with a text to the handler when one was given. relogin calls login
 * only when an app session exists and chat reports no login. init uses a static field to skip
 * registration it has already done.
 */
package com.ck.chat;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Bundle;

import com.ck.utils.Configs;
import com.ck.utils.LogInfo;
import com.easemob.chat.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 聊天登录: 用户id和登录时服务器给的imPwd. 登录失败时给handler发1(提示文字)
 */
public class ChatEngine {

	/**
	 * Application context the receiver was last registered in; a repeat init with the same
	 * application returns early.
	 */
	private static Context registeredIn;
	private Context context;
	private Handler handler;

	public ChatEngine(Context context) {
		this(context, null);
	}

	public ChatEngine(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void login() {
		// The numeric user id is sent as a string and is the chat account name.
		String userId = String.valueOf(Configs.getUserId(context));
		EMChatManager.getInstance().login(userId, Configs.getPwd(context), new EMCallBack() {

			@Override
			public void onSuccess() {
				LogInfo.LogOutE("ChatEngine", "chat login success");
			}

			@Override
			public void onError(int code, String message) {
				LogInfo.LogOutE("ChatEngine", "chat login error " + code + ":" + message);
				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(1, "聊天登录失败"));
				}
			}
		});
	}

	/**
	 * 界面(重新)创建时: 已登录账号而聊天未登录则重新登录聊天
	 */
	public void relogin(Bundle savedInstanceState) {
		if (Configs.isLogin(context) && !CkHXSDKHelper.getInstance().isLogined()) {
			login();
		}
	}

	/**
	 * 注册来电广播(每个应用只注册一次)
	 */
	public void init() {
		Context app = context.getApplicationContext();
		// The check and the assignment share one class lock, so two threads calling init together
		// register at most once.
		synchronized (ChatEngine.class) {
			if (registeredIn == app) {
				return;
			}
			registeredIn = app;
		}
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
		// From API 33 a runtime receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
		// limits this one to broadcasts from the app itself.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			app.registerReceiver(new CallReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			app.registerReceiver(new CallReceiver(), filter);
		}
	}
}

/*
 * Shares a title and link through the system share chooser as plain text. setShareContent stores
 * the strings, turning null into empty, and showShareLayout builds the text and starts the
 * chooser; init does nothing and the handler is ignored.
 */
package com.ck.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

/**
 * 分享: 把标题和链接交给系统的分享选择器(ACTION_SEND, text/plain)
 */
public class SnsEngine {
	private Context context;
	private String title = "";
	private String url = "";

	/**
	 * @param handler 可以为null; 系统分享选择器不回报结果, 所以不用它
	 */
	public SnsEngine(Context context, Handler handler) {
		this.context = context;
	}

	/**
	 * 系统分享选择器无需注册平台, 这里什么都不用做
	 */
	public void init() {
	}

	/**
	 * imageUrl: 文字分享带不了图片, 不用
	 */
	public void setShareContent(String title, String url, String imageUrl) {
		this.title = title == null ? "" : title;
		this.url = url == null ? "" : url;
	}

	public void setShareContent(String url) {
		setShareContent("", url, null);
	}

	/**
	 * 打开分享选择器, 文字为标题和链接
	 */
	public void showShareLayout() {
		// Joins whatever is present: both give title, a space and url; only one gives that one;
		// neither gives an empty string.
		String text = TextUtils.isEmpty(url) ? title : (TextUtils.isEmpty(title) ? url : title + " " + url);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, "分享到");
		// Needed because the context may not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}

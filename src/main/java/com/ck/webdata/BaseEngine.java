/*
 * Gives subclasses a shared xUtils HttpUtils field, which initHttpUtils builds with a
 * one-millisecond cache expiry.
 */
package com.ck.webdata;

import com.lidroid.xutils.HttpUtils;

/**
 * 
 * http链接引擎
 */

public abstract class BaseEngine {
	protected HttpUtils post;

	public void initHttpUtils(){
		post = new HttpUtils();
		post.configCurrentHttpCacheExpiry(1l);
	}
}

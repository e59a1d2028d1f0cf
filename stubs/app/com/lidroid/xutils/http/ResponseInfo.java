/*
 * A small replacement, written for this project, of the xUtils 2 HTTP API as this app calls it
 * (xUtils itself is not served by Maven Central). Only the members the app uses.
 */
package com.lidroid.xutils.http;

/** What a successful request produced: the body text, or the downloaded file. */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}

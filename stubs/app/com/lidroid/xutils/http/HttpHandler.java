/*
 * A small replacement, written for this project, of the xUtils 2 HTTP API as this app calls it
 * (xUtils itself is not served by Maven Central). Only the members the app uses.
 */
package com.lidroid.xutils.http;

/** A running request. After cancel() it stops and calls back nothing more. */
public class HttpHandler {

	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}

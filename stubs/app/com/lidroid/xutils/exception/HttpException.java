/*
 * A small replacement, written for this project, of the xUtils 2 HTTP API as this app calls it
 * (xUtils itself is not served by Maven Central). Only the members the app uses.
 */
package com.lidroid.xutils.exception;

/** A failed request: the HTTP status of the answer, or 0 when no answer came. */
public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}

// Stand-in for xUtils' HttpException, written from the app's callers: a failed request, with the HTTP status if there was one.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(int exceptionCode, String message) {
		// The status code only goes into the message here, while xUtils keeps it in its own field.
		super(exceptionCode + " " + message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}

package com.obbetia.logsdk.http;

/**
 * Answer of the log server: the HTTP status code and the response body.
 */
public class RestCallResult {
	private final int errorCode;
	private final Object object;

	public RestCallResult(int errorCode, Object object) {
		this.errorCode = errorCode;
		this.object = object;
	}

	/** The HTTP status code (200 when accepted). */
	public int getErrorCode() {
		return errorCode;
	}

	/** The response body as a String. */
	public Object getObject() {
		return object;
	}
}

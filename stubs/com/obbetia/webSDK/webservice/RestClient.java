// Stand-in for the media server's client SDK: the session its requests carry.
package com.obbetia.webSDK.webservice;

public class RestClient {

	private static String session;

	/** Keeps the session string for the requests that follow. */
	public static void setSession(String s) {
		session = s;
	}
}

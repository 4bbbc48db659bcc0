// Stand-in for the media server's client SDK: the catalogue file it reads needs no session.
package com.obbetia.webSDK.webservice;

public class RestClient {

	/** The session the real client's requests carry; the catalogue stand-in has none to check. */
	public static void setSession(String s) {
	}
}

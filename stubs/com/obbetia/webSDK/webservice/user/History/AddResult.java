// Stand-in for the media server's history service: the answer to adding a history point.
package com.obbetia.webSDK.webservice.user.History;

public class AddResult {

	final long hid;
	String point;

	AddResult(long hid, String point) {
		this.hid = hid;
		this.point = point;
	}

	public long getHid() {
		return hid;
	}

	/** The stored play position (the earlier one when the resource was already in the history). */
	public String getPoint() {
		return point;
	}
}

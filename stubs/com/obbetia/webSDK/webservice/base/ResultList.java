// Stand-in for the media server's client SDK: one page of results.
package com.obbetia.webSDK.webservice.base;

import java.util.List;

public class ResultList<T> {

	private final List<T> objects;

	public ResultList(List<T> objects) {
		this.objects = objects;
	}

	public List<T> getObjects() {
		return objects;
	}
}

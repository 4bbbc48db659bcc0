// Stand-in for the media server's client SDK: kinds of related resources.
package com.obbetia.webSDK.webservice.mediaFactory.model;

public class Relation {

	public enum ResourceType {
		media
	}
}

// Stand-in for the media server's client SDK: a TV channel of the programme guide.
package com.obbetia.webSDK.webservice.mediaFactory.model;

import org.json.JSONObject;

public class EpgChannel {

	public String id;
	public String title;

	public EpgChannel(JSONObject o) {
		id = o.optString("id");
		title = o.optString("title");
	}
}

// Stand-in for the media server's client SDK: a song of the music catalogue.
package com.obbetia.webSDK.webservice.resource;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Music {

	public String id;
	public String category_id;
	public String title;
	public String url;
	public String singer;
	public String singer_picture;
	public String lrc;
	public String thumb;

	public Music() {
	}

	public Music(JSONObject o) {
		id = o.optString("id");
		category_id = o.optString("category_id");
		title = o.optString("title");
		url = o.optString("url");
		singer = o.optString("singer");
		singer_picture = o.optString("singer_picture");
		lrc = o.optString("lrc");
		thumb = o.optString("thumb");
	}

	/** The fields that are set, as catalogue keys and the values a song must have. */
	public Map<String, String> toCondition() {
		Map<String, String> c = new HashMap<String, String>();
		put(c, "id", id);
		put(c, "category_id", category_id);
		put(c, "title", title);
		put(c, "url", url);
		put(c, "singer", singer);
		put(c, "singer_picture", singer_picture);
		put(c, "lrc", lrc);
		put(c, "thumb", thumb);
		return c;
	}

	private static void put(Map<String, String> c, String key, String value) {
		if (value != null)
			c.put(key, value);
	}
}

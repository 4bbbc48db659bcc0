// Stand-in for the media server's client SDK: a film, series or episode.
package com.obbetia.webSDK.webservice.mediaFactory.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Media {

	public String id;
	public String title;
	public String segment_title;
	/** 1-based episode number. */
	public int collection;
	public List<Source> sources = new ArrayList<Source>();
	public List<Image> images = new ArrayList<Image>();

	/** A stream of the media; the times are seconds as strings, "" when not given. */
	public static class Source {
		public String url;
		public String start_playTime;
		public String end_playTime;
	}

	public static class Image {
		public String url;
	}

	public Media(JSONObject o) {
		id = o.optString("id");
		title = o.optString("title");
		segment_title = o.optString("segment_title");
		collection = o.optInt("collection");
		JSONArray a = o.optJSONArray("sources");
		for (int i = 0; a != null && i < a.length(); i++) {
			Source s = new Source();
			s.url = a.optJSONObject(i).optString("url");
			s.start_playTime = a.optJSONObject(i).optString("start_playTime");
			s.end_playTime = a.optJSONObject(i).optString("end_playTime");
			sources.add(s);
		}
		a = o.optJSONArray("images");
		for (int i = 0; a != null && i < a.length(); i++) {
			Image m = new Image();
			m.url = a.optJSONObject(i).optString("url");
			images.add(m);
		}
	}
}

// Stand-in for the voice assistant's helper that builds a scene's JSON.
package com.paster.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class JsonUtil {

	/**
	 * Builds {"_scene": name, "_commands": {key: [phrases]}} plus "_fuzzy_words" and "_extra" in
	 * the same form when they are given.
	 */
	public static JSONObject makeScenceJson(String sceneName, HashMap<String, String[]> commands,
			HashMap<String, String[]> fuzzyWords, HashMap<String, String[]> extra) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("_scene", sceneName);
		json.put("_commands", toJson(commands));
		if (fuzzyWords != null)
			json.put("_fuzzy_words", toJson(fuzzyWords));
		if (extra != null)
			json.put("_extra", toJson(extra));
		return json;
	}

	private static JSONObject toJson(Map<String, String[]> map) throws JSONException {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, String[]> entry : map.entrySet()) {
			JSONArray phrases = new JSONArray();
			for (String phrase : entry.getValue())
				phrases.put(phrase);
			json.put(entry.getKey(), phrases);
		}
		return json;
	}
}

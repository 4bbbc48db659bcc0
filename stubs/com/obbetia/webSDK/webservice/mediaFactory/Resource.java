// Stand-in for the media server's client SDK: requests on one list of the JSON catalogue.
package com.obbetia.webSDK.webservice.mediaFactory;

import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.mediaFactory.model.Relation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The entries of one catalogue list ("music", "media" or "epg", see WebComplexFactory) as objects
 * of the model class. Pages are numbered from 0. The source arguments name the site to play from;
 * a catalogue entry has one list of streams, so they do not change the answer.
 */
public class Resource<T> {

	private final String file;
	private final String list;
	private final Class<?> model;
	private final String provider;

	public Resource(String file, String list, Class<?> model, String provider) {
		this.file = file;
		this.list = list;
		this.model = model;
		this.provider = provider;
	}

	/** Page of the entries whose fields have the values of the condition (see Music.toCondition). */
	public ResultList<T> listSources(Map<String, String> condition, int page, int pageSize, String source) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : entries()) {
			boolean match = true;
			for (Map.Entry<String, String> c : condition.entrySet())
				match &= c.getValue().equals(o.optString(c.getKey()));
			if (match)
				found.add(o);
		}
		return new ResultList<T>(page(found, page, pageSize));
	}

	/** Page of the episodes of the media id, in the order of their collection number. */
	public ResultList<T> listSegments(String id, int page, int pageSize, String source) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : entries()) {
			if (id.equals(o.optString("parent")))
				found.add(o);
		}
		Collections.sort(found, (a, b) -> a.optInt("collection") - b.optInt("collection"));
		return new ResultList<T>(page(found, page, pageSize));
	}

	/** The entry with the id, or null when there is none. */
	public T showSource(String id) throws Exception {
		JSONObject o = find(entries(), id);
		return o == null ? null : make(o);
	}

	/** Page of the media related to the id (its "related" list); empty when the id is unknown. */
	public List<T> ListCPlay(String id, int page, int pageSize, Relation.ResourceType type, String source) throws Exception {
		List<JSONObject> all = entries();
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONObject o = find(all, id);
		JSONArray related = o == null ? null : o.optJSONArray("related");
		for (int i = 0; related != null && i < related.length(); i++) {
			JSONObject r = find(all, related.getString(i));
			if (r != null)
				found.add(r);
		}
		return page(found, page, pageSize);
	}

	/** Entries of the list, read from the file now; only the provider's when one is given. */
	private List<JSONObject> entries() throws Exception {
		JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
		JSONArray a = root.optJSONArray(list);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (provider == null || provider.equals("") || provider.equals(o.optString("provider")))
				out.add(o);
		}
		return out;
	}

	private static JSONObject find(List<JSONObject> entries, String id) {
		for (JSONObject o : entries) {
			if (o.optString("id").equals(id))
				return o;
		}
		return null;
	}

	private List<T> page(List<JSONObject> entries, int page, int pageSize) throws Exception {
		List<T> out = new ArrayList<T>();
		for (int i = page * pageSize; i < entries.size() && i < (page + 1) * pageSize; i++)
			out.add(make(entries.get(i)));
		return out;
	}

	@SuppressWarnings("unchecked")
	private T make(JSONObject o) throws Exception {
		return (T) model.getConstructor(JSONObject.class).newInstance(o);
	}
}

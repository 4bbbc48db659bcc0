// Stand-in for the media server's history service: play points kept in memory while the app runs.
package com.obbetia.webSDK.webservice.user.History;

import java.util.HashMap;
import java.util.Map;

/**
 * One history record per server, user, type and resource path; every instance for the same
 * server sees the same records.
 */
public class HistoryService {

	private static final Map<String, AddResult> byPath = new HashMap<String, AddResult>();
	private static final Map<Long, AddResult> byHid = new HashMap<Long, AddResult>();
	private static long lastHid = 0;

	private final String server;

	public HistoryService(String server) {
		this.server = server;
	}

	/**
	 * Records the resource at the position, or finds its record when it has one already; the
	 * result carries the record's id and its stored point. url and name are not kept.
	 */
	public AddResult addHistory(String uid, String type, String rsPath, String url, String name, String position) {
		synchronized (byHid) {
			String key = server + "\n" + uid + "\n" + type + "\n" + rsPath;
			AddResult r = byPath.get(key);
			if (r == null) {
				r = new AddResult(++lastHid, position);
				byPath.put(key, r);
				byHid.put(r.hid, r);
			}
			return new AddResult(r.hid, r.point);
		}
	}

	/** Stores a new point for the record hid (a hid never added changes nothing). */
	public void updatePoint(long hid, String point) {
		synchronized (byHid) {
			AddResult r = byHid.get(hid);
			if (r != null)
				r.point = point;
		}
	}
}

// Stand-in for the media server's client SDK: answers come from a JSON catalogue file.
package com.obbetia.webSDK.factory;

import com.obbetia.webSDK.webservice.mediaFactory.Resource;
import com.obbetia.webSDK.webservice.mediaFactory.model.EpgChannel;
import com.obbetia.webSDK.webservice.resource.Music;

/**
 * The "server" is the path of a JSON catalogue file on this machine (the MOVIE_SERVER setting,
 * else CURRENT_SERVER). The file is read on every request, so edits show at once. Layout:
 * <pre>
 * {
 *   "music": [ {"id", "category_id", "title", "url", "singer", "singer_picture", "lrc", "thumb"} ],
 *   "media": [ {"id", "title", "segment_title", "collection": 1, "provider",
 *               "sources": [ {"url", "start_playTime", "end_playTime"} ],
 *               "images": [ {"url"} ],
 *               "parent": "id of the series it is an episode of (absent for a series)",
 *               "related": [ "ids of the media a viewer may also like" ]} ],
 *   "epg":   [ {"id", "title", "provider"} ]
 * }
 * </pre>
 * All values are strings except collection (the 1-based episode number). Music is listed by
 * category (listSources), episodes by their parent's id ordered by collection (listSegments),
 * and "may like" lists follow "related" (ListCPlay). When a Resource is made for a provider,
 * media and epg entries whose "provider" differs are not seen. Pages are numbered from 0.
 */
public class WebComplexFactory {

	private final String server;

	private WebComplexFactory(String server) {
		this.server = server;
	}

	public static WebComplexFactory getInstance(String server) {
		return new WebComplexFactory(server);
	}

	/**
	 * Returns a Resource (type) over the catalogue list of the model class.
	 * @param args the provider first; the further source list is not used by the catalogue
	 */
	public <T> T getClassInstance(Class<T> type, Class<?> model, String... args) {
		String list = model == Music.class ? "music" : model == EpgChannel.class ? "epg" : "media";
		String provider = args.length > 0 ? args[0] : null;
		return type.cast(new Resource<Object>(server, list, model, provider));
	}
}

// Stand-in for the TV system's media item, which launching apps send as bytes in the intent.
package com.elraro.media.base;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One media item of a launch intent ("item0", "item1", ... byte extras). toBytes() gives the
 * bytes and the byte[] constructor reads them back.
 */
public class SkyMediaItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum SkyMediaType {
		MUSIC, VIDEO, IMAGE
	}

	public String url;
	public String name;
	public String id;
	/** Extra values by key, e.g. "need_history", "needParse". */
	public Map<String, String> extra = new HashMap<String, String>();
	public SkyMediaType type;

	/** An empty item for a launching app to fill. */
	public SkyMediaItem() {
	}

	/** Reads an item from the bytes of toBytes(). */
	public SkyMediaItem(byte[] bytes) {
		SkyMediaItem item = SkyObjectByteSerialzie.toObject(bytes, SkyMediaItem.class);
		url = item.url;
		name = item.name;
		id = item.id;
		extra = item.extra;
		type = item.type;
	}

	public byte[] toBytes() {
		return SkyObjectByteSerialzie.toBytes(this);
	}
}

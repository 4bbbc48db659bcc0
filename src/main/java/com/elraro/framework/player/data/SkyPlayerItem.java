package com.elraro.framework.player.data;

import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;

/**
 * One entry of a play list. playUrl "" means not yet resolved, lrcUrl "" means no lyrics.
 */
public class SkyPlayerItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Source address: a file path or a URL. */
	public String url = null;
	/** Address the player plays (online items). */
	public String playUrl = "";
	public String lrcUrl = "";
	public String name = null;
	public String id = "";
	public String childId = null;
	/** Position in the play list, from 0. */
	public int index = 0;
	public int total = 0;
	public SkyPlayerUtils.SkyPlayerType type = SkyPlayerUtils.SkyPlayerType.IDLE;
	public boolean needParse = false;
	public boolean needHistory = false;
	public boolean phone = false;
	public boolean live = false;
	public String provider = null;
	public String source = null;
	public String iconUrl = null;
	public String listName = null;
	public int movieStart = 0;
	public int movieEnd = 0;
	public String urlType = null;
	public String zongYi = null;
	/** History id; "" while no history record exists. */
	public String hid = "";
	public String rsPath = null;
	public String uid = null;
	public String position = null;
	public String description = null;
	public String duration = null;

	public byte[] toBytes() {
		return SkyObjectByteSerialzie.toBytes(this);
	}
}

package com.elraro.framework.player.data;

import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the play list, with the list's total and the current item's index.
 */
public class SkyPlayerListItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<SkyPlayerItem> list = null;
	public int total = 0;
	public int current = 0;
	public int page = 0;
	public SkyPlayerUtils.SkyPlayerType type = null;

	public byte[] toBytes() {
		return SkyObjectByteSerialzie.toBytes(this);
	}
}

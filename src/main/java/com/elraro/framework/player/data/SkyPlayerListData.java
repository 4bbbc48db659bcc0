package com.elraro.framework.player.data;

import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;
import java.util.List;

/**
 * The play modes on offer and the current one.
 */
public class SkyPlayerListData implements Serializable {
	private static final long serialVersionUID = 1L;

	public SkyPlayerUtils.SkyPlayMode currentPlayMode = null;
	/** Mode names (SkyPlayMode constant names). */
	public List<String> listPlayMode = null;

	public byte[] toBytes() {
		return SkyObjectByteSerialzie.toBytes(this);
	}
}

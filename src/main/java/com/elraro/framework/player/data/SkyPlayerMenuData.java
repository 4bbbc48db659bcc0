package com.elraro.framework.player.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One entry of the settings menu with its children, in order and by id.
 */
public class SkyPlayerMenuData {

	public String id = null;
	public String title = null;
	/** Show condition, e.g. "audio". */
	public String type = null;
	public List<SkyPlayerMenuData> childData = new ArrayList<SkyPlayerMenuData>();
	public HashMap<String, SkyPlayerMenuData> childHM = new HashMap<String, SkyPlayerMenuData>();
}

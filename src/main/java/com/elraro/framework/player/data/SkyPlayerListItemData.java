/*
 * Plain holder for the play-list menu's rows, title, and current index, page and count values.
 */
package com.elraro.framework.player.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows the play-list menu shows.
 */
public class SkyPlayerListItemData {

	public int current_index = 0;
	public int current_page = 0;
	public int total_count = 0;
	public String title = null;
	/**
	 * Starts empty rather than null, so rows can be added at once.
	 */
	public List<SkyPlayerListDataItem> dataList = new ArrayList<SkyPlayerListDataItem>();
}

package com.elraro.framework.player.data;

/**
 * One row of the play-list menu: its text and the play-list index it stands for.
 */
public class SkyPlayerListDataItem {

	public String content = null;
	public int index = 0;
}

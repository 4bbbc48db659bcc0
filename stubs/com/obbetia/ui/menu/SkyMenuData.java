// Stand-in for the TV UI kit: one row of a SkyCommenMenu.
package com.obbetia.ui.menu;

/**
 * Plain holder for a menu row: the caller's own data, the title shown and the ids of the row's
 * icon drawables.
 */
public class SkyMenuData {
	private Object data;
	private String itemTitle;
	private int itemIconBg;
	private int itemFocusIcon;
	private int itemUnFocusIcon;

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public void setItemTitle(String title) {
		this.itemTitle = title;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemIconBg(int drawableRes) {
		this.itemIconBg = drawableRes;
	}

	public void setItemFocusIcon(int drawableRes) {
		this.itemFocusIcon = drawableRes;
	}

	public void setItemUnFocusIcon(int drawableRes) {
		this.itemUnFocusIcon = drawableRes;
	}
}

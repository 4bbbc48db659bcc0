// Stand-in for the TV UI kit: one row of a SkyCommenMenu.
package com.obbetia.ui.menu;

/**
 * Plain holder for a menu row: the caller's own data and the title shown. This plain menu draws no
 * icons, so the icon drawables it is given are not kept.
 */
public class SkyMenuData {
	private Object data;
	private String itemTitle;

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
	}

	public void setItemFocusIcon(int drawableRes) {
	}

	public void setItemUnFocusIcon(int drawableRes) {
	}
}

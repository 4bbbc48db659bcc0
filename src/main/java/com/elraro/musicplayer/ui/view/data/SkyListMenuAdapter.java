/*
 * Wraps a caller-supplied list of menu entries and hands entries back by position. The list
 * reference is stored as given, so later changes the caller makes to it show through here.
 */
package com.elraro.musicplayer.ui.view.data;

import java.util.List;

public class SkyListMenuAdapter {
	
	private List<SkyListMenuData> mDatas;
	
    public SkyListMenuAdapter(List<SkyListMenuData> datas) {
    	mDatas = datas;
    }

    public SkyListMenuData getEPGItemData(int position) {
        return mDatas.get(position);
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public List<SkyListMenuData> getAdapterData() {
    	return mDatas;
    }

    public int getCount() {
        // A null list counts as zero entries. The get methods have no such guard and index the
        // list directly.
        return mDatas == null ? 0 : mDatas.size();
    }
}

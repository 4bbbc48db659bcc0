/*
 * Controls one list menu through a lazily created singleton, and moves every view change onto a
 * main-looper Handler. initView builds the SkyMediaListMenu and adds it to a host layout.
 * updateListMenuData wraps each player list item in a SkyListMenuData and sets a fresh adapter.
 * showMenu and hiddenListView change its visibility. The canUpdate flag lets through one data
 * update until the menu is hidden or dismissed with the back key. An item click passes the item's
 * index to the registered SkyPlayerUIListener and hides the menu.
 */
package com.elraro.musicplayer.ui.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.ui.menu.SkyMenuData;
import com.elraro.framework.musicplayer.listener.SkyPlayerUIListener;
import com.elraro.framework.player.data.SkyPlayerListDataItem;
import com.elraro.framework.player.data.SkyPlayerListItemData;
import com.elraro.musicplayer.ui.view.data.SkyListMenuAdapter;
import com.elraro.musicplayer.ui.view.data.SkyListMenuData;

import java.util.ArrayList;
import java.util.List;

public class SkyListMenuView {
	/**
	 * Created on first getInstance without locking; after release the next getInstance builds a
	 * new controller with no view.
	 */
	private static SkyListMenuView instance;
	private static final int UPDATEFIRSTMENUDATA = 0;
	private static final int SHOWMENU = 2;
	private static final int HIDDENMENU = 3;
	private SkyMediaListMenu listMenu;
	private List<SkyMenuData> list;
	private SkyPlayerUIListener menuListener;
	/**
	 * Cleared when an update is queued, and set again only by a hide of a visible menu or by the
	 * back key.
	 */
	private boolean canUpdate = true;
	
	public static SkyListMenuView getInstance() {
		if(instance == null){
			instance = new SkyListMenuView();
		}
		return instance;
	}
	
	public static void release() {
		if(instance != null){
			instance = null;
		}
	}
	
	/**
	 * Must run before any update or show message, since the handler uses listMenu. It uses
	 * SkyContext.context, not the host's context.
	 */
	public void initView(ViewGroup view) {
		Log.i("ccapi", "SkyListView is init!");
		listMenu = new SkyMediaListMenu(SkyContext.context);
		listMenu.setSecondEPGOnItemOnkeyListener(listener);
		view.addView(listMenu);
	}

	public void setListener(SkyPlayerUIListener mlistener) {
		this.menuListener = mlistener;
	}

	/**
	 * datas must be non-null, because the log line reads its list. Calls made while canUpdate is
	 * false are dropped.
	 */
	public void updateListMenuData(SkyPlayerListItemData datas) {
		if (canUpdate) {
			this.canUpdate = false;
			Message msg = new Message();
			Log.i("ccapi", "SkyListView is shown dataSize :!" + (datas.dataList == null ? 0 : datas.dataList.size()));
			msg.what = UPDATEFIRSTMENUDATA;
			msg.obj = datas;
			mHandler.sendMessage(msg);
		} 
	}
	
	public void showMenu() {
		Message msg = new Message();
		msg.what = SHOWMENU;
		mHandler.sendMessage(msg);
	}

	public void hiddenListView() {
		// Hides nothing after release, because the check is on the static instance.
		if (instance != null) {
			Message msg = new Message();
			msg.what = HIDDENMENU;
			mHandler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATEFIRSTMENUDATA:
				SkyPlayerListItemData datas = (SkyPlayerListItemData) msg.obj;
				List<SkyPlayerListDataItem> dataList = datas.dataList;
				List<SkyListMenuData> menuDatas = new ArrayList<SkyListMenuData>();
				// For a null or empty list no adapter is set, and canUpdate stays false until a
				// hide or the back key.
				if (dataList != null && dataList.size()>0) {
					// list stays empty; it only records that a non-empty update happened, which
					// SHOWMENU checks.
					list = new ArrayList<SkyMenuData>();
					for (SkyPlayerListDataItem data : dataList) {
						SkyListMenuData menuData = new SkyListMenuData();
						menuData.setData(data);
						menuData.setItemIndexID(data.index);
						menuData.setItemTitle(data.content);
						menuDatas.add(menuData);
					}
					Log.i("ccapi", "ListMenu shown >>> itemSize :"
							+ menuDatas.size() + "curIndex"+datas.current_index);
					Log.i("ccapiss", "ListMenu shown >>> itemSize :"
							+ menuDatas.size() + "curIndex"+datas.current_index);
					SkyListMenuAdapter adapter = new SkyListMenuAdapter(menuDatas);
					// The position passed is one more than current_index; for example, index 2 is
					// passed as 3.
					listMenu.setEPGAdapter(adapter, datas.current_index+1);
				}
				break;
			case SHOWMENU:
				// Shows the list last set, as it was when hidden; nothing before a list with items.
				if (listMenu != null && list != null) {
					listMenu.setVisibility(View.VISIBLE);
				}
				break;
			case HIDDENMENU:
				Log.i("ccapi", "SkyListMenu dismiss !");
				// Updates are allowed again only when a visible menu is hidden.
				if (listMenu != null && listMenu.getVisibility() == View.VISIBLE) {
					listMenu.setVisibility(View.INVISIBLE);
					canUpdate = true;
				}
				break;
			default:
				break;
			}
		}
	};

	SkyMediaListMenu.OnSecondEPGItemOnkeyListener listener = new SkyMediaListMenu.OnSecondEPGItemOnkeyListener() {

		@Override
		public boolean onSecondEPGItemOnKeyBack(int itemID, View v) {
			// Back key plays the dismiss animation for itemID and allows the next data update.
			listMenu.show_dismissAnimation(false, itemID);
			canUpdate = true;
			return true;
		}

		@Override
		public boolean onSecondEPGItemOnClick(int itemIndex, View v,
				SkyListMenuData currentData, List<SkyMediaItem2> menuItems) {
			// Without a listener a click does nothing and the menu stays open; the key is consumed
			// either way.
			if (menuListener != null) {
				SkyPlayerListDataItem data = (SkyPlayerListDataItem) currentData.getData();  
				menuListener.enter(data.index);
            	Message msg = new Message();
            	msg.what = HIDDENMENU;
            	mHandler.sendMessage(msg);
			}
			return true;
		}

	};

}

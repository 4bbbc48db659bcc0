/*
 * Turns one SkyCommenMenu widget into a two-level playback menu. Callers push first-level and
 * second-level item lists and ask for show or hide, and every request is posted to a main-looper
 * Handler that builds SkyMenuData items and drives the widget. Key and click callbacks from the
 * widget record the chosen first-level id and the chosen second-level index, and forward them to
 * the SkyPlayerMenuListener. initView must run before any update, show or hide call, because those
 * read the menu's visibility. The handler and the key listener read and write the same fields
 * (list, secondMenuVisiable, the indices).
 */
package com.elraro.musicplayer.ui.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.ui.api.SkyCommenMenu;
import com.obbetia.ui.menu.SkyMenuData;
import com.elraro.framework.musicplayer.listener.SkyPlayerMenuListener;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.musicplayer.R;

import java.util.ArrayList;
import java.util.List;

public class SkyMenuView{
	/**
	 * The single shared instance, created by getInstance on its first call.
	 */
	private static SkyMenuView instance = null;
	/**
	 * Message codes that mHandler switches on.
	 */
	private static final int UPDATEFIRSTMENUDATA = 0;
	private static final int UPDATESECONDMENUDATA = 1;
	private static final int SHOWMENU = 2;
	private static final int HIDDENMENU = 3;
	/**
	 * Scratch fields: setImageResource writes them and the item loop reads them right after. 0
	 * means no icon.
	 */
	private int itemSelectedBg;
	private int itemunSelectedBg;
	private SkyCommenMenu menu; //全屏播放菜单
	private boolean secondMenuVisiable;
	private List<SkyMenuData> list;
	private SkyPlayerMenuListener menuListener;
	/**
	 * Last clicked first-level index (passed to dismissMenu) and last clicked second-level index
	 * (passed to dismissMenuBySecond). Only clicks set them.
	 */
	private int firstIndex,secondInex;
	/**
	 * Id of the last chosen first-level item. Second-level items with a null or empty id report
	 * under this id.
	 */
	private String firstId = "";
	/**
	 * Index currently marked in the second menu, -1 until a second menu is shown. Clicking this
	 * index again fires no callback.
	 */
	private int curSecondInext = -1;

	
	public static SkyMenuView getInstance(){
		if(instance == null){
			instance = new SkyMenuView();
		}
		return instance;
	}

	/**
	 * The menu starts INVISIBLE, so a first updateFirstMenuData call passes its visibility check
	 * and gets queued.
	 */
	public void initView(ViewGroup view) {
		menu = new SkyCommenMenu(SkyContext.context);
		menu.setOnMenuOnKeyEventListener(listener);
		menu.setVisibility(View.INVISIBLE);

		view.addView(menu);
		menu.bringToFront();
	}
	
	public void setListener(SkyPlayerMenuListener mlistener){
		this.menuListener = mlistener;
	}

	public void updateFirstMenuData(List<SkyPlayerMenuData> datas){
		if(menu.getVisibility() != View.VISIBLE){//here will ignore
			Message msg = new Message();
			msg.what = UPDATEFIRSTMENUDATA;
			msg.obj = datas;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Always queued, whatever the visibility. arg1 carries the index to mark as current.
	 */
	public void updateSecondMenuData(List<SkyPlayerMenuData> datas,int curtIndex){
		Message msg = new Message();
		msg.what = UPDATESECONDMENUDATA;
		msg.obj = datas;
		msg.arg1 = curtIndex;
		mHandler.sendMessage(msg);
	}
	
	public void showMenu(){
		// Queues only when the widget reports GONE. Nothing in this class sets GONE, so this
		// relies on the widget changing its own visibility.
		if(menu.getVisibility() == View.GONE){
			Message msg = new Message();
			msg.what = SHOWMENU;
			mHandler.sendMessage(msg);
		}
	}
	
	public void hiddenMenu(){
		// Hide is always queued here. The handler checks visibility when the message runs.
		if(instance != null){
			Message msg = new Message();
			msg.what = HIDDENMENU;
			mHandler.sendMessage(msg);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case UPDATEFIRSTMENUDATA:
				List<SkyPlayerMenuData> firstDatas = (List<SkyPlayerMenuData>) msg.obj;
				if(firstDatas != null && firstDatas.size() > 0){
					// A new list replaces the cached one, so a later SHOWMENU redisplays the
					// latest first-level items. Null or empty data leaves the old list and the
					// visibility unchanged.
					list = new ArrayList<SkyMenuData>();
					
					for(SkyPlayerMenuData data : firstDatas){
						SkyMenuData menuData = new SkyMenuData();
						menuData.setData(data);
						menuData.setItemTitle(data.title);
						// Sets the two icon fields from the id. An id that matches no branch gets
						// no icons.
						setImageResource(data.id);
						menuData.setItemIconBg(R.drawable.icon_bg);
						// Must follow setImageResource, because these read the fields it has just
						// reset and set for this item.
						menuData.setItemFocusIcon(itemSelectedBg);
						menuData.setItemUnFocusIcon(itemunSelectedBg);
						list.add(menuData);
					}
					
					SkyLogger.i("ccapi", "FirstMenu shown >>> itemSize :" + list.size());
					// Once VISIBLE, later updateFirstMenuData calls are dropped and HIDDENMENU
					// will act.
					menu.setVisibility(View.VISIBLE);
					menu.showMenu(list);
					menu.bringToFront();
				}
				
				break;
			case UPDATESECONDMENUDATA:
				List<SkyPlayerMenuData> secondDatas = (List<SkyPlayerMenuData>) msg.obj;
				
				if(secondDatas != null && secondDatas.size() > 0){
					List<SkyMenuData> secondList = new ArrayList<SkyMenuData>();
					
					for(SkyPlayerMenuData data : secondDatas){
						SkyMenuData menuData = new SkyMenuData();
						menuData.setData(data);
						menuData.setItemTitle(data.title);
						secondList.add(menuData);
					}
					
					// Stored so the click handler can ignore a click on the index that is already
					// current.
					curSecondInext = msg.arg1;
					// Set when a second menu is shown, so a HIDDENMENU handled after it takes the
					// second-menu dismiss path.
					secondMenuVisiable = true;
					SkyLogger.i("ccapi", "SecondMenu shown >>> itemSize :" + secondList.size() + ", curIndex" + curSecondInext);
					menu.showSecondMenu(secondList,curSecondInext);
					menu.bringToFront();
				}
				
				break;
			case SHOWMENU:
				SkyLogger.i("ccapi", "Second FirstMenu shown >>> itemSize :" + (list == null ? 0 : list.size()));
				// Redisplays the cached first-level list without rebuilding it. Does nothing if no
				// first-level data has arrived yet.
				if(list != null && list.size()>0){
					menu.showMenu(list);
					menu.bringToFront();
				}
				break;
			case HIDDENMENU:
				SkyLogger.i("ccapi", "SkyMenu dismiss !" + firstIndex + ">>"+ secondInex+">>"+secondMenuVisiable);
				// Hides only a visible menu. The flag picks the dismiss call, and the second-level
				// path clears the flag so the next hide goes through dismissMenu.
				if(menu != null && menu.getVisibility() == View.VISIBLE){
					if(secondMenuVisiable){
						menu.dismissMenuBySecond(secondInex);
						secondMenuVisiable = false;
					}else{
						menu.dismissMenu(firstIndex);
					}
				}

				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The results go back to the widget: both "Other" handlers return false and every other
	 * handler returns true.
	 */
	private SkyCommenMenu.OnMenuOnKeyEventListener listener = new SkyCommenMenu.OnMenuOnKeyEventListener() {
		@Override
		public boolean onSecondMenuItemOnKeyRight(int itemID, View v,
				SkyMenuData currentData) {
			return true;
		}

		@Override
		public boolean onSecondMenuItemOnKeyOther(int itemID, View v, int KeyCode) {
			return false;
		}

		@Override
		public boolean onSecondMenuItemOnKeyLeft(int itemID, View v) {
			// Leaving the second level with left or back clears the flag, so a later hide takes
			// the first-level dismiss path.
			secondMenuVisiable = false;
			return true;
		}

		@Override
		public boolean onSecondMenuItemOnKeyBack(int itemID, View v) {
			secondMenuVisiable = false;
			return true;
		}

		@Override
		public boolean onSecondMenuItemOnClick(int itemIndex, View v,
				SkyMenuData currentData) {
			if(menuListener != null){
				// Set again because the click came from the second level.
				secondMenuVisiable = true;
				SkyPlayerMenuData data = (SkyPlayerMenuData) currentData.getData();
				SkyLogger.i("ccapi", "SecondMenu item clicked >>> itemIndex :" + itemIndex + ", itemId :" + data.id);
				// Example: after updateSecondMenuData(..., 2), clicking index 2 sends nothing,
				// while clicking 3 sends callBack(id, 3) and makes 3 current.
				if(curSecondInext != itemIndex){
					secondInex = itemIndex;
					// The empty and null checks come before any use of the id, so items without an
					// id report the parent's firstId instead.
					if("".equals(data.id) || data.id == null){
						menuListener.callBack(firstId,itemIndex);
					}else{
						menuListener.callBack(data.id,itemIndex);
					} 
					
					curSecondInext = itemIndex;
				}
				
			}
			return true;
		}

		@Override
		public boolean onFirstMenuItemOnKeyRight(int itemID, View v,
				SkyMenuData currentData) {
			// Forwards the id the way a click does but leaves firstIndex unchanged, so a later
			// dismiss still uses the index of the last click.
			if(menuListener != null){
				SkyPlayerMenuData data = (SkyPlayerMenuData) currentData.getData();
				SkyLogger.i("ccapi", "FirstdMenu item clicked >>> itemIndex :" + itemID + ", itemId :" + data.id);
				// Items with a null or empty id fire no callback and leave firstId as it was.
				if(!"".equals(data.id) && data.id != null){
					firstId = data.id;
					menuListener.callBack(data.id);
				} 
			}
			
			return true;
		}
		
		@Override
		public boolean onFirstMenuItemOnKeyOther(int itemID, View v, int KeyCode) {
			return false;
		}
		
		@Override
		public boolean onFirstMenuItemOnKeyLeft(int itemID, View v) {
			return true;
		}
		
		@Override
		public boolean onFirstMenuItemOnKeyBack(int itemID, View v) {
			// Dismisses directly on the widget with the widget's own itemID instead of going
			// through mHandler.
			menu.dismissMenu(itemID);
			return true;
		}
		
		@Override
		public boolean onFirstMenuItemOnClick(int itemIndex, View v,
				SkyMenuData currentData) {
			if(menuListener != null){
				SkyPlayerMenuData data = (SkyPlayerMenuData) currentData.getData();
				SkyLogger.i("ccapi", "FirstdMenu item clicked >>> itemIndex :" + itemIndex + ", itemId :" + data.id);
				if(!"".equals(data.id) && data.id != null){
					firstId = data.id;
					firstIndex = itemIndex;
					menuListener.callBack(data.id);
				} 
			}

			return true;
		}
	};
	
	/**
	 * Resets both icons to 0 first so a previous item's icons never carry over. Then it maps four
	 * known ids to a focused/unfocused drawable pair.
	 */
	public void setImageResource(String id){
		itemSelectedBg = 0;
		itemunSelectedBg = 0;
		if(id == null){
			return;
		}
		if(id.equals("SKY_VIDEO_PLAY_ORDER_MODE")){
			itemSelectedBg = R.drawable.bofangshunxu_focuse;
			itemunSelectedBg = R.drawable.bofangshunxu_unfocuse;
		}else if(id.equals("SKY_CFG_TV_SOUND_MODE")){
			itemSelectedBg = R.drawable.voice_focuse;
			itemunSelectedBg = R.drawable.voice_unfocuse;
		}else if(id.equals("SKY_VIDEO_TRACKS")){
			itemSelectedBg = R.drawable.yinggui_focuse;
			itemunSelectedBg = R.drawable.yinggui_unfocuse;
		}else if(id.equals("SKY_MUSIC_ALONE")) {
		    itemSelectedBg = R.drawable.music_alone_focuse;
		    itemunSelectedBg = R.drawable.music_alone_unfocuse;
		}
	}
}

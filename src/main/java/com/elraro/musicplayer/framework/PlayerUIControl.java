/*
 * Central point through which player code drives the music UI. It turns player state changes and
 * timer ticks into show and hide calls on the loading, menu, list and lyric views, and it posts
 * toasts and delayed view updates through the UI handler. When playback ends it records play
 * history on the server. Its public static flags are shared mutable state: onPlayerState sets them
 * as playback moves from preparing to prepared to stopped, and release resets them to their
 * defaults.
 */
package com.elraro.musicplayer.framework;

import android.os.Message;

import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.framework.musicplayer.webservice.SkyPlayerWebController;
import com.elraro.framework.player.data.SkyPlayerListDataItem;
import com.elraro.framework.player.data.SkyPlayerListItem;
import com.elraro.framework.player.data.SkyPlayerListItemData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.musicplayer.PlayerApplication;
import com.elraro.musicplayer.cmdhandler.module.SkyPlayerCmdGetFunctionModule;
import com.elraro.musicplayer.ui.view.MusicLyricUI;
import com.elraro.musicplayer.ui.view.SkyListMenuView;
import com.elraro.musicplayer.ui.view.SkyMenuView;
import com.elraro.musicplayer.ui.view.SkyMusicLoadingView;
import com.elraro.musicplayer.utils.SkyPlayerUIText;
import com.elraro.musicplayer.utils.SkyPlayerUtil;
import com.elraro.net.api.NetApiForCommon;
import com.elraro.system.api.TCSystemService;

import java.util.Formatter;
import java.util.Locale;

public class PlayerUIControl {
    
    /**
     * Created lazily by getInstance without locking, and cleared by release so the next
     * getInstance builds a fresh object.
     */
    private static PlayerUIControl instance;
    /** 是否使能显示UI */
    public static boolean ENABLE_SHOW_UI = false;
    /** 是否能暂停 */
    public static boolean IS_CAN_PAUSE = true;
    /** 是否能快进快退 */
    public static boolean IS_CAN_SEEK = true;
    /** 是否能停止或者播放下一集 */
    public static boolean IS_CAN_STOP = true;
    public static NetApiForCommon netApi;
    /** 看电视一页数量 */
    public static final int PAGE_COUNT_TV = 30;
    /** 综艺一页数量 */
    public static final int PAGE_COUNT_ZONGYI = 6;
    public static TCSystemService systemApi;
    
    public static PlayerUIControl getInstance() {
        if(instance==null)
            instance = new PlayerUIControl();
        return instance;
    }
    
    /**
     * Besides dropping the singleton, this puts every flag back to its default so a later session
     * does not inherit a state such as disabled pause.
     */
    public void release(){
        if(instance!=null)
            instance = null;
        ENABLE_SHOW_UI = false;
        IS_CAN_PAUSE = true;
        IS_CAN_SEEK = true;
        IS_CAN_STOP = true;
    }
    
    private PlayerUIControl(){}
    
    /** 显示列表 */
    public void showPlayList(){
        switch(PlayerApplication.type){
        case MUSIC_LOCAL:
        case MUSIC_ONLINE:
            // Builds the list view's data from the page item returned for the current play list
            // size and 1. The current index, page and total are copied, then each entry's name and
            // index become one row under the localized local play list title; player types other
            // than the two music types leave the list untouched.
            SkyPlayerListItem item = SkyPlayerCmdGetFunctionModule.getShowPagePlayList(SkyPlayer.getInstance().getCommonApi().getPlayList().size(), 1);
            SkyPlayerListItemData data = new SkyPlayerListItemData();
            data.current_index = item.current;
            data.current_page = item.page;
            data.total_count = item.total;
            data.title = SkyPlayerUIText.getTextByKey("SKY_VIDEO_PLAY_LIST_LOCAL");
            for(int i=0;i<item.list.size();i++){
                SkyPlayerListDataItem mItem = new SkyPlayerListDataItem();
                mItem.content = item.list.get(i).name;
                mItem.index = item.list.get(i).index;
                data.dataList.add(mItem);
            }
            SkyListMenuView.getInstance().updateListMenuData(data);// 更新播放列表至UI
            break;
        }
    }
    
    /**显示Menu */
    public void showMenuView(){
        switch(PlayerApplication.type){
        case MUSIC_LOCAL:
        case MUSIC_ONLINE:
            // An empty audio menu list leaves the menu view as it was instead of pushing an empty
            // menu.
            if(PlayerApplication.AUDIO_MENU_LIST.size()>0)
                SkyMenuView.getInstance().updateFirstMenuData(PlayerApplication.AUDIO_MENU_LIST);// 更新Menu至UI
            break;
        }
    }
    
    /**隐藏列表 */
    public void hidePlayList(){
        SkyListMenuView.getInstance().hiddenListView(); // 隐藏列表框
    }
    
    /**隐藏Menu */
    public void hideMenuView(){
        SkyMenuView.getInstance().hiddenMenu(); // 隐藏
    }
    
    /** 显示缓冲Loading */
    public void showLoadingView(){
        SkyMusicLoadingView.getInstance().showMusicLoadingView();
    }
    
    /** 取消缓冲Loading */
    public void hideLoadingView(){
        SkyMusicLoadingView.getInstance().hideMusicLoadingView();
    }
    
    
    /** 播放状态改变时调用   */
    public synchronized void onPlayerState(SkyPlayerParameter.SkyPlayerState playerState, String content) {
        // Pause stays disabled from preparing until prepared, and the UI is only enabled once
        // playback is prepared. The loading view is shown and hidden only for online music. On
        // completion and on stop, history is recorded first, then the menu and loading views are
        // hidden.
        switch (playerState) {
        case STATE_PREPARING:
            IS_CAN_PAUSE = false;
            if(PlayerApplication.type==SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE)
                showLoadingView();
            break;
        case STATE_PREPARED:
            IS_CAN_PAUSE = true;
            ENABLE_SHOW_UI = true;
            if(PlayerApplication.type==SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE)
                hideLoadingView();
            updateMusicDolbyView();
            break;
        case STATE_BUFFERING_START:
            if(PlayerApplication.type==SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE)
                showLoadingView();
            break;
        case STATE_BUFFERING_PROCESS:
            if(PlayerApplication.type==SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE)
                showLoadingView();
            break;
        case STATE_BUFFERING_END:
            if(PlayerApplication.type==SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE)
                hideLoadingView();
            break;
        case STATE_COMPLETED:
            ENABLE_SHOW_UI = false;
            history();
            hideMenuView(); // 隐藏Menu
            hideLoadingView(); // 隐藏缓冲
            break;
        case STATE_STOPED:
            ENABLE_SHOW_UI = false;
            history();
            hideMenuView(); // 隐藏Menu
            hideLoadingView(); // 隐藏缓冲
            break;
        }
    }
    
    
    /**更新播放进度 */
    public void updatePlayStatus(int position, int duration, int percent) {
        // Both music types forward progress to the lyric view's seek bar; percent is not used
        // here.
        if(PlayerApplication.type==SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL
                || PlayerApplication.type==SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE)
            MusicLyricUI.getLyric().updateSeekbarTime(position, duration);
    }
    
    /**显示消息框 */
    public void showMiniToast(String str){
        // If the key has no localized text, the lookup returns empty and the string itself is
        // shown. The message goes through the UI handler, so the toast is displayed on that
        // handler's thread whatever thread calls this method.
        String toast = SkyPlayerUIText.getTextByKey(str);
        if(toast.equals(""))
            toast = str;
        Message message = new Message();
        message.what = SkyPlayerUtil.SHOW_TOAST;
        message.obj = toast;
        SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);// 显示提示消息
    }
    
    /**显示退出框 */
    public void showExitFocusToast(String str){
    }
    
    /**隐藏退出框 */
    public void hideExitFocusToast(){
    }
    
    /**记录历史 */
    public void history(){
        // An item that asks for history and has played (the timer knows its duration) has its
        // play point recorded on the media server, registered there first if it has no id yet.
        SkyPlayerDirector director = PlayerApplication.director;
        if(director!=null && director.playItem!=null && director.playItem.needHistory && director.playItem.duration!=null){
            try {
                // This copies the timer's latest position into playItem.position so the point read
                // next is current, and getHistory runs before hid is parsed. A null or non-numeric
                // hid makes parseLong throw, and the catch below only prints the stack trace.
                director.setCurrentMemoryPosition();
                String point = director.playItem.position;
                SkyPlayerWebController.getInstance().getHistory(director.playItem);
                SkyPlayerWebController.getInstance().updateHistory(Long.parseLong(director.playItem.hid), point);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**收藏 */
    public void collection(){
    }
    
    /**时间转换为 时:分:秒 */
    public String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Integer division truncates the milliseconds. For example, 3723500 ms gives 3723 s, which
        // is 1 hour, 62 % 60 = 2 minutes and 3 seconds, formatted as "01:02:03". Hours are not
        // wrapped, so 100 hours prints as "100:00:00".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d",
                hours, minutes, seconds).toString();
    }
    
    /**
     * Asks the UI handler to refresh the Dolby view 1500 ms after preparation instead of right
     * away.
     */
    private void updateMusicDolbyView(){
        SkyPlayerUtil.getInstance().UIHandler.sendEmptyMessageDelayed(SkyPlayerUtil.UPDATE_MUSIC_DOLBY_VIEW, 1500);
    }
}

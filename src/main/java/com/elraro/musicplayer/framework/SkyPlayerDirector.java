/*
 * Base for player directors: subclasses supply list setup, key handling and breakpoint resume.
 * This class runs a one-second timer that polls the player for duration and position and feeds
 * them to the UI and, for local music, to the lyric display. stopTimeTask shuts that timer down.
 * duration and position are static, so every director and setCurrentMemoryPosition share the last
 * values the timer wrote.
 */
package com.elraro.musicplayer.framework;

import android.os.Message;

import com.obbetia.framework.skysdk.android.CoocaaOSTypeChecker;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.framework.musicplayer.listener.SkyPlayerUIListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.jni.SkyBjPlayer;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.musicplayer.PlayerApplication;
import com.elraro.musicplayer.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.musicplayer.director.module.music.SkyMusicLocalDirector;
import com.elraro.musicplayer.utils.SkyPlayerUtil;
import com.elraro.system.data.TCEnumSetData;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 总控基类<br>
 * @See com.elraro.musicplayer.director
 */
public abstract class SkyPlayerDirector implements SkyPlayerUIListener {
    
    public SkyPlayerItem playItem;
    protected boolean explainDone = false;
    
    /**
     * Written by the timer thread on each tick; duration stays 0 until the player reports a
     * positive value.
     */
    public static int duration = 0;
    public static int position = 0;
    protected Thread loadThread;
    protected TCEnumSetData enumSetData; 
    
    
    /** 初始化列表 */
    public abstract void init(List<SkyPlayerItem> playList);
    
    /** 上下左右及OK按键 */
    public abstract boolean onKeyDown(int keyCode);
    
    /** 断点续播方法 */
    public abstract void breakpointPlay();
    
    /**
     * 点击之后进入本片方法
     * @param index 点击条目索引
     */
    public void enter(int index) {
        SkyPlayerCmdSetFunctionModule.setPlayerList(index);// 重新设置播放列表
    }
    
    @Override
    public void update(int current_page) {}
    
    /** 开启计时器 */
    protected void startupTimeTask(){
        SkyLogger.d("Su", ">Su< ==========startupTimeTask==========");
        SkyPlayerDirector.position = SkyPlayerDirector.duration = 0;
        // Resets the first-tick flag so that breakpointPlay runs once, on the first tick that
        // reports a non-negative position.
        mFirstFlag = true;
        startupAsyncTask();
    }
    
    
    private ScheduledThreadPoolExecutor mAsyncTask = null;
    private boolean mFirstFlag = true; 
    
    /** 开启计时器 */
    private void startupAsyncTask() {
        mAsyncTask = new ScheduledThreadPoolExecutor(1);
        mAsyncTask.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // stopTimeTask sets mAsyncTask to null, so a tick that reads the field afterwards
                // does nothing.
                if(mAsyncTask!=null){
                    // Duration is queried on every tick until it is positive. It is then copied
                    // into playItem.duration, which history requires before it records anything.
                    if (duration <= 0) {
                        duration = SkyPlayer.getInstance()
                                .getCommonApi().getDuration();
                        playItem.duration = String.valueOf(duration);
                        SkyLogger.d("Su", ">Su<     TimeTask duration = "+duration);
                    }
                    position = SkyPlayer.getInstance()
                            .getCommonApi().getCurrentPosition(); // 当前播放时间
                    // A negative position skips the whole tick, which delays breakpoint resume and
                    // UI updates until the player reports zero or more.
                    if(position>=0){
                        if(mFirstFlag){
                            mFirstFlag = false;
                            breakpointPlay();
                        }
                        PlayerUIControl.getInstance().updatePlayStatus(position, duration, 0); 
                        if(PlayerApplication.type==SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL)
                            SkyMusicLocalDirector.getInstance().updateCurrentLryic(position,duration);
                    }
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }
    
    
    /** 保存记忆点位 */
    public void setCurrentMemoryPosition(){
        // Stores the last timer position on the item as a string; on a mixed OS type the same
        // position is also passed to a new SkyBjPlayer.
        playItem.position = String.valueOf(position);
        if(CoocaaOSTypeChecker.isMixedCoocaaOSType()){ 	
           SkyBjPlayer mApi = new SkyBjPlayer(false);
           mApi.setSeekPos(position);
        }
    }
    
    /**停止计时器 */
    public synchronized void stopTimeTask() {
        // Calls made with no running timer do nothing. For the two music types, the pause view is
        // hidden through the UI handler before the timer is shut down.
        if (mAsyncTask != null) {
            if(PlayerApplication.type==SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL || PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE){
                Message message = new Message();
                message.what = SkyPlayerUtil.HIDE_MUSIC_PAUSE_VIEW;
                SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
            }
            mAsyncTask.shutdownNow();
            mAsyncTask = null;
            // Only duration is cleared here. position keeps its last value until startupTimeTask
            // resets it, so a later setCurrentMemoryPosition still saves that value.
            SkyPlayerDirector.duration = 0;
            SkyLogger.d("Su", ">Su< ==========stopTimeTask==========");
        }
    }
}

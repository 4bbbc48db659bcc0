/*
 * Turns mouse gestures into player control through the onHorizontal, onVertical and onClick
 * callbacks of the AnalysisMouseEvent base class. A horizontal drag seeks by the same share of the
 * track as the drag's share of the screen width, resuming a paused player first. A vertical drag
 * moves the system volume setting by the raw offset. A click is replayed as a DPAD center key
 * press on the music player. SkyPlayerUtil's main-thread handler feeds touch events in through
 * getOffset.
 */
package com.elraro.musicplayer.utils;

import android.os.Message;
import android.view.KeyEvent;

import com.obbetia.framework.skysdk.android.AnalysisMouseEvent;
import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.musicplayer.PlayerApplication;
import com.elraro.musicplayer.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.musicplayer.framework.SkyPlayerDirector;
import com.elraro.system.api.TCSystemService;
import com.elraro.system.data.TCRangeSetData;

public class MyMouseEvent extends AnalysisMouseEvent {

    private static MyMouseEvent instance = null;

    /**
     * Lazy creation without locking, so the single instance only holds if callers stay on one
     * thread.
     */
    public static MyMouseEvent getInstance() {
        if (instance == null)
            instance = new MyMouseEvent();
        return instance;
    }

    private MyMouseEvent() {
	}
    
    @Override
	public void onHorizontal(int offset) {
    	int value = 0;
		if(offset < 0){
			//进度减
			value = (int) (((float)-offset / SkySystemUtil.getDisplayWidth(PlayerApplication.context)) * SkyPlayerDirector.duration);
			// A paused player is started before the seek. For music, the pause icon is reset first
			// through the UI handler with no obj, so that message only swaps the icon, and the
			// playing state is then broadcast.
			if(!SkyPlayer.getInstance().getCommonApi().isPlaying()){
				//音乐播放时隐藏暂停图标
				if(PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL
	                || PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE){
					Message message = new Message();
		        	message.what = SkyPlayerUtil.HIDE_MUSIC_PAUSE_VIEW;
		            SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
				}
				SkyPlayer.getInstance().getCommonApi().start();
	            SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
			}
			 // The seek base is the position recorded in SkyPlayerDirector, and the target is
			 // clamped to 0 so that a long backward drag lands at the start.
			 if(SkyPlayerDirector.position - value < 0){
		        	SkyPlayer.getInstance().getCommonApi().seek(0);
		        }else{
		        	SkyPlayer.getInstance().getCommonApi().seek(SkyPlayerDirector.position - value);
		        }
		}else if(offset > 0){
			//进度加
			value = (int) (((float)offset / SkySystemUtil.getDisplayWidth(PlayerApplication.context)) * SkyPlayerDirector.duration);
			if(!SkyPlayer.getInstance().getCommonApi().isPlaying()){
				//音乐播放时隐藏暂停图标
				if(PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL
	                || PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE){
					Message message = new Message();
		        	message.what = SkyPlayerUtil.HIDE_MUSIC_PAUSE_VIEW;
		            SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
				}
				SkyPlayer.getInstance().getCommonApi().start();
	            SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
			}
			SkyPlayer.getInstance().getCommonApi().seek(SkyPlayerDirector.position + value);
		}
		// An offset of 0 takes neither branch and is only logged, with value 0.
		SkyLogger.d("Su", ">Su<  MyMouseEvent  onHorizontal value offset =" + value + "," + offset);
	}
    
	@Override
	public void onVertical(int offset) {
		int value = 0;
		if(offset < 0){
			//音量减
			value = -offset;
			TCSystemService systemApi = TCSystemService.getInstance(PlayerApplication.listener);
			// The current volume is read from the system setting; if the service returns null,
			// nothing changes.
			TCRangeSetData rangeSetData = (TCRangeSetData) systemApi.getSetData("SKY_CFG_TV_VOLUME");
			if(rangeSetData != null){
				// A fresh object carrying only the name and the new current value is sent back,
				// not the one that was read.
				TCRangeSetData mRangeSetData = new TCRangeSetData();
				if(rangeSetData.getCurrent() - value < 0){
					mRangeSetData.setCurrent(0);
				}else{
					mRangeSetData.setCurrent(rangeSetData.getCurrent() - value);
				}
				mRangeSetData.setName("SKY_CFG_TV_VOLUME");
				systemApi.setData(mRangeSetData);
			}
		}else if(offset > 0){
			//音量加
			value = offset;
			TCSystemService systemApi = TCSystemService.getInstance(PlayerApplication.listener);
			TCRangeSetData rangeSetData = (TCRangeSetData) systemApi.getSetData("SKY_CFG_TV_VOLUME");
			if(rangeSetData != null){
				TCRangeSetData mRangeSetData = new TCRangeSetData();
				mRangeSetData.setCurrent(rangeSetData.getCurrent() + value);
				mRangeSetData.setName("SKY_CFG_TV_VOLUME");
				systemApi.setData(mRangeSetData);
			}
		}
		SkyLogger.d("Su", ">Su<  MyMouseEvent onVertical value offset =" + value + "," + offset);
	}
    
    @Override
    public void onClick() {
    	SkyLogger.d("Su", ">Su<  MyMouseEvent onClick ");
    	// Synthetic KeyEvent with action and key code -1; only the KEYCODE_DPAD_CENTER argument
    	// decides what onKeyDown does.
    	PlayerApplication.musicPlayer.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(-1, -1));
    }
}

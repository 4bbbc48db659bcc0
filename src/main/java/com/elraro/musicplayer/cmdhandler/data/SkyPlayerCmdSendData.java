/*
 * Sends player events outward: each state change goes first to the on-screen controller and then
 * out as a broadcast command carrying the state's name. Play-mode choices and the music-only mode
 * are turned into flat log records and submitted under a topic. The state broadcasts and the
 * wake-lock broadcast are static, so only the logging methods need the lazily created single
 * instance.
 */
package com.elraro.musicplayer.cmdhandler.data;

import android.content.Context;
import android.content.Intent;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyData;
import com.obbetia.logsdk.logpack.LogPackImpl;
import com.obbetia.logsdk.sendpack.SendPackFactory;
import com.obbetia.logsdk.sky.SkyAPIForAppStore;
import com.elraro.framework.player.define.SkyPlayerCmd;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.musicplayer.PlayerApplication;
import com.elraro.musicplayer.framework.PlayerUIControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SkyPlayerCmdSendData {

	private static SkyPlayerCmdSendData instance;

	public static SkyPlayerCmdSendData getInstance() {

		if (instance == null) {

			instance = new SkyPlayerCmdSendData();
		}

		return instance;
	}

	private SkyPlayerCmdSendData() {
	}
	
	public static void broadcastState(SkyPlayerParameter.SkyPlayerState state) {
		SkyLogger.d("Dev", ">Dev<   broadcastState  SkyPlayerState = "
				+ state.toString());
		
		
		// The UI controller is told before the broadcast goes out, and gets an empty extra so it
		// sees the same call shape as the two-argument overload.
		PlayerUIControl.getInstance().onPlayerState(state,"");
		
		
		SkyCmdURI cmdUrl = SkyCmdURI.generalBroadcastCmdUri(SkyPlayerCmd.InfoEnum.Player_State.toString());
		SkyData data = new SkyData();
		// Listeners read the enum's name from the "value" key of the payload.
		data.add("value", state.toString());

		SkyApplication.getApplication().broadcastCmd(PlayerApplication.listener, cmdUrl, data.toBytes());
	}

	public static void broadcastState(SkyPlayerParameter.SkyPlayerState state, String extra) {
		SkyLogger.d("Dev", ">Dev<   broadcastState  SkyPlayerState = "
				+ state.toString()+"  extra = "+extra);
		
		PlayerUIControl.getInstance().onPlayerState(state,extra);
		
		SkyCmdURI cmdUrl = SkyCmdURI.generalBroadcastCmdUri(SkyPlayerCmd.InfoEnum.Player_State.toString());
		SkyData data = new SkyData();
		data.add("value", state.toString());
		
		// The only difference from the one-argument overload is this second "extra" key in the
		// payload.
		data.add("extra", extra);
		SkyApplication.getApplication().broadcastCmd(PlayerApplication.listener, cmdUrl, data.toBytes());
	}
	
	public void uploadMusicPlayMode(SkyPlayerUtils.SkyPlayMode mode){
		
		// This label is the default, so a null mode or any mode not matched below is logged the
		// same way as MODE_SEQUENCE.
		String str_mode = "顺序播放";
		if(mode == SkyPlayerUtils.SkyPlayMode.MODE_LOOP){
			
			str_mode = "循环播放";
		}else if(mode == SkyPlayerUtils.SkyPlayMode.MODE_ONE_LOOP){
			
			str_mode = "单曲循环";
		}else if(mode == SkyPlayerUtils.SkyPlayMode.MODE_RANDOM){
			
			str_mode = "随机播放";
		}else if(mode == SkyPlayerUtils.SkyPlayMode.MODE_SEQUENCE){
			
			str_mode = "顺序播放";
		}

		SkyLogger.d("Dev", ">Dev< sumbitLog "+" uploadMusicPlayMode ="
				+ str_mode);
		java.util.Map<String, String> logmessage = new HashMap<String, String>();

		// The keys matter because sumbitLog orders the values by key, so "action" comes before
		// "click".
		logmessage.put("action", "setPlayMode");
		logmessage.put("click", str_mode);
		
		sumbitLog(logmessage,"MUSICPLAYER");
	}
	
	public void uploadMusicPlayOnly(){

		SkyLogger.d("Dev", ">Dev< sumbitLog "+" uploadMusicPlayOnly on");
		java.util.Map<String, String> logmessage = new HashMap<String, String>();

		logmessage.put("action", "enterMusicOnly");
		logmessage.put("click", "on");
		
		sumbitLog(logmessage,"MUSICPLAYER");
	}

	public void sumbitLog(Map<String, String> logmessage,String topic) {
		// The log SDK's short layout: MAC, VERSION, BRAND, MODEL, the map's values in key order, the time.
		List<String> log = new ArrayList<String>(Arrays.asList(SkyAPIForAppStore.MAC, SkyAPIForAppStore.VERSION,
				SkyAPIForAppStore.BRAND, SkyAPIForAppStore.MODEL));
		// Example: for MODE_LOOP the map holds action=setPlayMode and click=the loop label, so the
		// record becomes MAC, VERSION, BRAND, MODEL, "setPlayMode", the loop label, then the
		// current time in milliseconds.
		log.addAll(new TreeMap<String, String>(logmessage).values());
		log.add(String.valueOf(System.currentTimeMillis()));
		// The array is sized to the list, so its length is always four device fields plus the
		// map's size plus one.
		SendPackFactory.getEntity(LogPackImpl.class, topic).log(log.toArray(new String[log.size()]));
	}
	
	public static void sendWakeLockQuitBdCast(Context pContext){
		Intent intent= new Intent();
		// Every receiver registered for this action string gets the intent, and the given context
		// must not be null.
		intent.setAction("com.obbetia.broadcast.wakelock.quit");
		pContext.sendBroadcast(intent);
		SkyLogger.d("Dev", " ---->sendWakeLockQuitBdCast");
	}
}

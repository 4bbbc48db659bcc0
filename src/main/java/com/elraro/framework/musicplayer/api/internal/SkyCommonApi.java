/*
 * The idle player api: its instance and init do nothing, and ExplainPlayerItem and run only log.
 * Every playback call forwards to the shared static SkyPlayerUtils.skyMPlayer, which an api such
 * as SkyMusicLocalApi or SkyMusicOnlineApi sets in its own init. Only release and stop check that
 * field for null, so the other calls need such an api to have been initialised first. getDolbyType
 * reads a config value from SkyPlayerUtils.skyMediaPlayer instead.
 */
package com.elraro.framework.musicplayer.api.internal;

import android.content.Context;
import android.view.View;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.musicplayer.SkyPlayerInternalApi;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.util.HashMap;
import java.util.List;

public class SkyCommonApi extends SkyPlayerInternalApi {

	@Override
	public void instance(Context context) {
		// Keeps no context and creates no player, so skyMPlayer stays as any earlier api left it.
		return;
	}

	@Override
	public void init(SkyCommonListener l) {
		return;
	}

	@Override
	public SkyPlayerUtils.SkyPlayerType getPlayerType() {
		return SkyPlayerUtils.SkyPlayerType.IDLE;
	}

	@Override
	public void ExplainPlayerItem(List<SkyPlayerItem> itemList, int startIndex) {
		SkyLogger.d("ZC", ">ZC<   this  is  SkyCommonApi  ExplainMediaItem  is  disable");
	}
	
	@Override
	public void ExplainPlayerItem(List<SkyPlayerItem> itemList, int startIndex, boolean switchSource) {
		return;
	}

	@Override
	public void run() {
		SkyLogger.d("ZC", ">ZC<   this  is  SkyCommonApi  run  is  disable");
	}
	
	public void load(SkyPlayerItem mItem) {
		SkyPlayerUtils.skyMPlayer.load(mItem);
	}

	public void start() {
		SkyPlayerUtils.skyMPlayer.start();
	}

	public boolean isPlaying() {
		return SkyPlayerUtils.skyMPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		return SkyPlayerUtils.skyMPlayer.getCurrentPosition();
	}

	public int getDuration() {
		return SkyPlayerUtils.skyMPlayer.getDuration();
	}

	public boolean release(boolean clearSurface) {
		// With no player set, release does nothing and reports false.
		return (SkyPlayerUtils.skyMPlayer != null) ? SkyPlayerUtils.skyMPlayer.release(clearSurface) : false;
	}

	public boolean stop(boolean clearSurface) {
		// The explain and list worker threads are stopped before the player itself. The result is
		// false when no player has been set.
		stopExplainThread();
		stopListThread();
		return (SkyPlayerUtils.skyMPlayer != null) ? SkyPlayerUtils.skyMPlayer.stop(clearSurface)	: false;
	}

	public void pause() {
		// This and the calls below have no null check and would throw if skyMPlayer was never set.
		SkyPlayerUtils.skyMPlayer.pause();
	}

	public void seek(int position) {
		SkyPlayerUtils.skyMPlayer.seek(position);
	}

	public void setPlayMode(SkyPlayerUtils.SkyPlayMode mode) {
		SkyPlayerUtils.skyMPlayer.setPlayMode(mode);
	}

	public SkyPlayerUtils.SkyPlayMode getPlayMode() {
		return SkyPlayerUtils.skyMPlayer.getPlayMode();
	}
	
	public HashMap<Integer, SkyPlayerItem> getPlayList() {
		return SkyPlayerUtils.skyMPlayer.getPlayList();
	}

	public void playIndexPlayerItem(int index) {
		SkyPlayerUtils.skyMPlayer.playIndexPlayerItem(index);
	}
	
	public void playNextPlayerItem() {
		SkyPlayerUtils.skyMPlayer.playNextPlayerItem();
	}
	
	public void playLastPlayerItem() {
		SkyPlayerUtils.skyMPlayer.playLastPlayerItem();
	}
	
	public SkyPlayerParameter.SkyPlayerState getPlayerState() {
		return SkyPlayerUtils.skyMPlayer.getPlayerState();
	}
	
	public boolean switchPlayerMute(boolean enable) {
		return SkyPlayerUtils.skyMPlayer.switchPlayerMute(enable);
	}
	
	public void updatePlayList(List<SkyPlayerItem> list) {
		SkyPlayerUtils.skyMPlayer.updatePlayList(list);
	}
	
	public View getPlayerView() {
		return SkyPlayerUtils.skyMPlayer.getPlayerView();
	}
	
	public SkyPlayerItem getLastPlayerItem() {
		return SkyPlayerUtils.skyMPlayer.getLastPlayerItem();
	}
	
	public SkyPlayerItem getNextPlayerItem() {
		return SkyPlayerUtils.skyMPlayer.getNextPlayerItem();
	}
	
	public String getDolbyType() {
		String mDolbyType = null;
		try {
			// getConfig's result is wrapped in a new String. Only the exact values "DD" and "DDP"
			// are passed back as they are.
			mDolbyType = new String(SkyPlayerUtils.skyMediaPlayer.getConfig("getDolby"));
			if (mDolbyType != null) {
				if (mDolbyType.equals("DD") || mDolbyType.equals("DDP")) {
					return mDolbyType;
				}
			}
		} catch (Exception e) {
			// A failure in getConfig is printed and falls through to the default below.
			e.printStackTrace();
		}
		// Any other value, or a failure, yields the four-letter text "null" rather than a null
		// reference.
		return "null";
	}
	
	
}

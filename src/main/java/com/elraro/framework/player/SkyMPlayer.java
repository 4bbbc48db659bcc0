package com.elraro.framework.player;

import android.content.Context;
import android.view.View;

import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Base of the players the framework drives. It holds the play list, keyed by each item's index,
 * and the item playing now; the subclass does the playing.
 */
public abstract class SkyMPlayer {

	/** The item loaded last. */
	protected SkyPlayerItem playItem = null;

	/** Play list: key is the item's index. */
	protected HashMap<Integer, SkyPlayerItem> playList = new HashMap<Integer, SkyPlayerItem>();

	protected Thread playIndexThread = null;
	protected Thread playNextThread = null;
	protected Thread playLastThread = null;

	public abstract void init(Context context, SkyCommonListener l);

	public abstract void run();

	public abstract void load(SkyPlayerItem item);

	public abstract void start();

	public abstract void pause();

	public abstract void seek(int position);

	public abstract boolean isPlaying();

	public abstract int getCurrentPosition();

	public abstract int getDuration();

	public abstract boolean release(boolean reload);

	public abstract boolean stop(boolean reload);

	public abstract void setPlayMode(SkyPlayerUtils.SkyPlayMode mode);

	public abstract SkyPlayerUtils.SkyPlayMode getPlayMode();

	public abstract void playIndexPlayerItem(int index);

	public abstract void playNextPlayerItem();

	public abstract void playLastPlayerItem();

	public abstract SkyPlayerParameter.SkyPlayerState getPlayerState();

	public abstract boolean switchPlayerMute(boolean isMute);

	public abstract View getPlayerView();

	public abstract SkyPlayerItem getNextPlayerItem();

	public abstract SkyPlayerItem getLastPlayerItem();

	public HashMap<Integer, SkyPlayerItem> getPlayList() {
		return playList;
	}

	/**
	 * Adds each item under its index; items already there with another index stay, so a list
	 * fetched page by page grows with each call.
	 */
	public void updatePlayList(List<SkyPlayerItem> list) {
		for (SkyPlayerItem item : list) {
			playList.put(item.index, item);
		}
	}

	public void clearPlayList() {
		playList.clear();
	}
}

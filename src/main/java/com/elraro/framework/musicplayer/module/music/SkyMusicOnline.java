/*
 * Plays online music through the same shared SkyMediaPlayer kernel as the local player, but each
 * item plays from playUrl, which is filled in on its first lookup. When an item's playUrl is
 * empty, getIndexPlayerItem either resolves its url through SkyMusicResolver, with PARSING_URL and
 * PARSED_URL sent around that step, or copies url unchanged, and then stores the item back in
 * playList. Callers use getInstance, init, run and then load; kernel callbacks come back here and
 * go on to the listener, buffering progress included. Next, previous and indexed lookups follow
 * musicPlayMode, either on background threads that report through onExplainPlayerItemDone or
 * synchronously.
 */
package com.elraro.framework.musicplayer.module.music;

import android.content.Context;
import android.view.View;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.musicplayer.SkyPlayerController;
import com.elraro.framework.musicplayer.module.SkyMusic;
import com.elraro.framework.musicplayer.module.music.interfaces.ISkyMusicOnline;
import com.elraro.framework.musicplayer.resolver.music.SkyMusicResolver;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.SkyMediaPlayer;
import com.elraro.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.framework.player.utils.SkyShareData;

public class SkyMusicOnline extends SkyMusic implements SkyAbstractPlayerListener, ISkyMusicOnline {
	private static SkyMusicOnline instance = null;
	
	private Context context;
	
	private SkyCommonListener l;

	public static SkyMusicOnline getInstance() {
		if (instance==null) instance = new SkyMusicOnline();
		return instance;
	}
	
	private SkyMusicOnline() {
		SkyLogger.d("ZC", ">ZC<  this  is  SkyMusicOnline");
	}
	
	@Override
	public void init(Context context, SkyCommonListener l) {
		this.l = l;
		this.context = context;
		musicPlayMode = getPlayMode();
	}

	@Override
	public void run() {
		SkyPlayerUtils.skyMediaPlayer = new SkyMediaPlayer();
		SkyPlayerUtils.skyMediaPlayer.init(context, this, SkyPlayerParameter.SkyPlayerDecoder.HARDMPEG);
	}
	
	@Override
	public void load(SkyPlayerItem playerItem) {
		l.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_PREPARING);
		SkyPlayerUtils.skyMediaPlayer.load(playerItem.playUrl);
		playItem = playerItem;
	}
	
	@Override
	public void pause() {
		SkyPlayerUtils.skyMediaPlayer.pause();
	}

	@Override
	public void start() {
		SkyPlayerUtils.skyMediaPlayer.start();
	}

	@Override
	public void seek(int position) {
		SkyPlayerUtils.skyMediaPlayer.seek(position);
	}

	@Override
	public void setPlayMode(SkyPlayerUtils.SkyPlayMode mode) {
		musicPlayMode = mode;
		
		SkyShareData.setSharedValue("musicPlayMode", mode.toString());
	}
	
	@Override
	public SkyPlayerUtils.SkyPlayMode getPlayMode() {
		// An empty stored string keeps the mode in memory; a name that matches no constant makes
		// valueOf throw IllegalArgumentException.
		String musicPlayModeStr = SkyShareData.getSharedValue("musicPlayMode");
		if (!musicPlayModeStr.equals("")) return SkyPlayerUtils.SkyPlayMode.valueOf(musicPlayModeStr);
		else return musicPlayMode;
	}
	
	@Override
	public void deleteMusicLrcCache() {
		SkyPlayerController.getInstance().deleteMusicLrcCache();
	}
	
	@Override
	public String getMusicLrcString(int current, int duration) {
		return SkyPlayerController.getInstance().getMusicLrcString(current, duration);
	}

	@Override
	public boolean isPlaying() {
		return SkyPlayerUtils.skyMediaPlayer.isPlaying();
	}

	@Override
	public int getCurrentPosition() {
		return SkyPlayerUtils.skyMediaPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return SkyPlayerUtils.skyMediaPlayer.getDuration();
	}

	@Override
	public boolean release(boolean isSub) {
		if (!isSub) l.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_STOPED);
		return SkyPlayerUtils.skyMediaPlayer.release();
	}

	@Override
	public boolean stop(boolean isSub) {
		if (!isSub) l.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_STOPED);
		return SkyPlayerUtils.skyMediaPlayer.stop();
	}
	
	/**
	 * An empty playUrl marks an item that is not ready yet: items with needParse get a resolved
	 * URL from getAudioResolverUrl, the others reuse url, and put stores the item at index again
	 * so later lookups skip this step. Resolution runs on the calling thread, which for the play
	 * methods is their worker thread. If the lookup throws IndexOutOfBoundsException, the current
	 * playItem is returned.
	 */
	private SkyPlayerItem getIndexPlayerItem(int index) {
		SkyPlayerItem tempItem = null;
		try {
			tempItem = playList.get(index);
			if (tempItem.playUrl.equals("")) {
				if (tempItem.needParse) tempItem.playUrl = getAudioResolverUrl(tempItem.url);
				else tempItem.playUrl = tempItem.url;
				
				playList.put(index, tempItem);
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			tempItem = playItem;
		}
		return tempItem;
	}
	
	/**
	 * 直接获取 索引下 的 数据源
	 */
	@Override
	public void playIndexPlayerItem(final int index) {
		// Runs the lookup, and any URL resolution, on a new thread and gives the result to the
		// listener on that thread; playItem is not changed.
		playIndexThread = new Thread("MusicOnline    playIndexPlayerItem") {
			@Override
			public void run() {
				SkyPlayerItem temp = getIndexPlayerItem(index);
				l.onExplainPlayerItemDone(temp);
				playIndexThread = null;
			}
		};
		playIndexThread.start();
	}

	/**
	 * 获取 下一个 的 数据源
	 */
	@Override
	public void playNextPlayerItem() {
		playNextThread = new Thread("MusicOnline    playNextPlayerItem") {
			@Override
			public void run() {
				SkyPlayerItem temp = null;
				// With 5 items, SEQUENCE from index 4 gives null because 4+2 > 5, LOOP from index
				// 4 wraps to 0, and RANDOM truncates Math.random()*5 to an index from 0 to 4,
				// possibly the current one.
				switch (musicPlayMode) {
				case MODE_SEQUENCE:
					if (playItem!=null && (playItem.index+2)<=playList.size()) {
						temp = getIndexPlayerItem(playItem.index+1);
					}
					break;
				case MODE_RANDOM:
					int tempIndex = (int) (Math.random() * playList.size());
					temp = getIndexPlayerItem(tempIndex);
					break;
				case MODE_ONE_LOOP:
					temp = playItem;
					break;
				case MODE_LOOP:
					if (playItem!=null) {
						if ((playItem.index+2)<=playList.size()) {
							temp = getIndexPlayerItem(playItem.index+1);
						}else {
							temp = getIndexPlayerItem(0);
						}
					}
					break;
				}
				
				// temp can be null, at the end of the list in SEQUENCE mode or when playItem is
				// unset, and the listener receives that null.
				l.onExplainPlayerItemDone(temp);
				playNextThread = null;
			}
		};
		playNextThread.start();
	}

	/**
	 * 获取 上一个 的 数据源
	 */
	@Override
	public void playLastPlayerItem() {
		playLastThread = new Thread("MusicOnline    playLastPlayerItem") {
			@Override
			public void run() {
				SkyPlayerItem temp = null;
				// With 5 items, SEQUENCE from index 0 gives null and LOOP from index 0 wraps to
				// size-1 = 4; any higher index steps back by one.
				switch (musicPlayMode) {
				case MODE_SEQUENCE:
					if (playItem!=null && playItem.index>0) {
						temp = getIndexPlayerItem(playItem.index-1);
					}
					break;
				case MODE_RANDOM:
					int tempIndex = (int) (Math.random() * playList.size());
					temp = getIndexPlayerItem(tempIndex);
					break;
				case MODE_ONE_LOOP:
					temp = playItem;
					break;
					
				case MODE_LOOP:
					if (playItem!=null) {
						if (playItem.index>0) {
							temp = getIndexPlayerItem(playItem.index-1);
						}else {
							temp = getIndexPlayerItem(playList.size()-1);
						}
					}
					break;
				}
				l.onExplainPlayerItemDone(temp);
				playLastThread = null;
			}
		};
		playLastThread.start();
	}
	@Override
	public SkyPlayerParameter.SkyPlayerState getPlayerState() {
		return SkyPlayerUtils.skyMediaPlayer.getPlayerState();
	}
	
	@Override
	public boolean switchPlayerMute(boolean isMute) {
		return SkyPlayerUtils.skyMediaPlayer.switchVideoMute(isMute);
	}


	@Override
	public void onInitDone(boolean isDone) {
		// The state goes out before onRunDone starts the load, so it cannot follow PREPARING.
		l.onPlayerStateChangeDone(getPlayerState());
		l.onRunDone(isDone);
	}

	@Override
	public void onPrepared() {
		// The listener's onPrepared runs before PREPARED is sent, while error and completion send
		// their state first.
		l.onPrepared();
		l.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_PREPARED);
	}

	@Override
	public void onInfo(SkyPlayerParameter.SkyPlayerInfo infoType, String infoMessage) {
		l.onInfo(infoType, infoMessage);
	}

	@Override
	public void onError(SkyPlayerParameter.SkyPlayerError errorType) {
		l.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_ERROR);
		l.onError(errorType);
	}

	@Override
	public void onCompletion() {
		l.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_COMPLETED);
		l.onCompletion();
	}

	@Override
	public void onSeekComplete() {
		l.onSeekComplete();
		// The state after a seek is read back from the kernel rather than fixed.
		l.onPlayerStateChangeDone(getPlayerState());
	}

	@Override
	public void onBufferingUpdate(int percent) {
		l.onBufferingUpdate(percent);
	}

	@Override
	public int getBufferPercentage() {
		return SkyPlayerUtils.skyMediaPlayer.getBufferPercentage();
	}

	@Override
	public int getDownloadSpeed() {
		return SkyPlayerUtils.skyMediaPlayer.getDownloadSpeed();
	}

	@Override
	public String getAudioResolverUrl(String url) {
		l.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_PARSING_URL);
		
		String resolvedUrl = SkyMusicResolver.getInstance(context).getMusicResolverUrl(url);
		l.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_PARSED_URL);
		
		return resolvedUrl;
	}

	@Override
	public View getPlayerView() {
		return SkyPlayerUtils.skyMediaPlayer.getPlayerView();
	}

	@Override
	public SkyPlayerItem getNextPlayerItem() {
		switch (musicPlayMode) {
		case MODE_SEQUENCE:
			if ((playItem.index+2)<=playList.size()) {
				playItem = getIndexPlayerItem(playItem.index+1);
			}
			break;
		case MODE_RANDOM:
			int tempIndex = (int) (Math.random() * playList.size());
			playItem = getIndexPlayerItem(tempIndex);
			break;
		case MODE_LOOP:
			if ((playItem.index+2)<=playList.size()) {
				playItem = getIndexPlayerItem(playItem.index+1);
			}else {
				playItem = getIndexPlayerItem(0);
			}
			break;
		}
		
		return playItem;
	}

	@Override
	public SkyPlayerItem getLastPlayerItem() {
		switch (musicPlayMode) {
		case MODE_SEQUENCE:
			if (playItem.index>0) {
				playItem = getIndexPlayerItem(playItem.index-1);
			}
			break;
		case MODE_RANDOM:
			int tempIndex = (int) (Math.random() * playList.size());
			playItem = getIndexPlayerItem(tempIndex);
			break;
		case MODE_LOOP:
			if (playItem.index>0) {
				playItem = getIndexPlayerItem(playItem.index-1);
			}else {
				playItem = getIndexPlayerItem(playList.size()-1);
			}
			break;
		}
		
		return playItem;
	}
}

package com.elraro.framework.player.api.listener;

import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;

/**
 * What a player reports to the one driving it.
 */
public interface SkyCommonListener {

	/** The item to load next; null when there is none (end of list or error). */
	void onExplainPlayerItemDone(SkyPlayerItem item);

	void onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState state);

	/** The player has started (true) or could not start (false). */
	void onRunDone(boolean run);

	void onPrepared();

	void onBufferingUpdate(int percent);

	void onInfo(SkyPlayerParameter.SkyPlayerInfo info, String message);

	void onError(SkyPlayerParameter.SkyPlayerError error);

	void onCompletion();

	void onSeekComplete();

	/** The playing item's index within the play list. */
	void onCurrentPlayItemIndex(int index);

	void onCurrentPlayItem(SkyPlayerItem item, boolean status);

	void onAdLog(String log, int type, int id);

	void onPlay();

	void onSeek(int position);

	void setIsPause(boolean isCanPause);

	void setIsSeek(boolean isCanSeek);

	void setIsStop(boolean isCanStop);

	void onBackObject(String cmd, Object obj);
}

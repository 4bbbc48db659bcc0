package com.elraro.framework.player.kernel.listener;

import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;

/**
 * What the kernel player (SkyMediaPlayer) reports. Every call but onInitDone arrives on the main
 * thread.
 */
public interface SkyAbstractPlayerListener {

	/** The kernel is ready to load (true) or could not create its player (false). */
	void onInitDone(boolean isDone);

	/** The loaded media is prepared; start() may be called now. */
	void onPrepared();

	void onInfo(SkyPlayerParameter.SkyPlayerInfo infoType, String infoMessage);

	void onError(SkyPlayerParameter.SkyPlayerError errorType);

	void onCompletion();

	void onSeekComplete();

	void onBufferingUpdate(int percent);
}

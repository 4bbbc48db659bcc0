/*
 * Abstract music player built on SkyMPlayer: it adds a play mode, which starts as MODE_LOOP, and
 * abstract hooks to read and clear lyric text.
 */
package com.elraro.framework.musicplayer.module;

import com.elraro.framework.player.SkyMPlayer;
import com.elraro.framework.player.utils.SkyPlayerUtils;

public abstract class SkyMusic extends SkyMPlayer
{
	/**
	 * 音频播放模式
	 */
	protected SkyPlayerUtils.SkyPlayMode musicPlayMode = SkyPlayerUtils.SkyPlayMode.MODE_LOOP;
	
	public abstract String getMusicLrcString(int num, int length);
	
	public abstract void deleteMusicLrcCache();
}

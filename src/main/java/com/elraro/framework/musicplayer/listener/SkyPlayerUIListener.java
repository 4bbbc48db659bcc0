package com.elraro.framework.musicplayer.listener;

/**
 * Receives the current play item index on entry and on each update.
 */
public interface SkyPlayerUIListener {

	/**
	 * 更新层
	 * @param currentIndex 当前播放项目索引
	 */
	public abstract void update(int currentIndex);

	/**
	 * 入口 层
	 * @param currentIndex 当前播放项目索引
	 */
	public abstract void enter(int currentIndex);
}

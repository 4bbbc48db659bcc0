/*
 * Serves as the base for each sub-API that SkyPlayer builds by reflection. Subclasses implement
 * instance, init, play-list parsing, run and getPlayerType, whose value keys the SDK cache. Two
 * helpers stop worker threads held in static fields of SkyPlayerUtils. Each interrupts the thread
 * once, then starts a helper thread that interrupts it again every 5 ms until that field is set to
 * null, and finally clears the helper's own field.
 */
package com.elraro.framework.musicplayer;

import android.content.Context;

import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.util.List;

public abstract class SkyPlayerInternalApi {

	// 主动维护各个子Api内部数据
	// 更新播放器各个控件的状态 并且 通知用户
	// 把播放币数据输送给用户
	// 播放器内部各个子Api 的修改接口
	// 各个子Api公用　SDK

	protected SkyCommonListener l = null;

	protected SkyPlayerUtils.SkyPlayerType type = SkyPlayerUtils.SkyPlayerType.IDLE;

	/**
	 * SkyPlayer.init reaches subclasses through newInstance, which needs a no-argument
	 * constructor.
	 */
	public SkyPlayerInternalApi() {

	}

	public SkyPlayerInternalApi(SkyPlayerUtils.SkyPlayerType type) {
		this.type = type;
	}

	/**
	 * 解析到
	 * com.elraro.framework.player.data.SkyPlayerItem.java的对应的特定播放队列的播放列表
	 * 
	 * @param datas
	 * @param index
	 *            此index为当前要播放的条目的index 这里不是position
	 */
	public abstract void ExplainPlayerItem(List<SkyPlayerItem> datas, int index);

	/**
	 * 解析播放列表
	 * 
	 * @param datas
	 * @param index
	 * @param rePlay
	 *            是直接播还是仅缓存列表不播放
	 */
	public abstract void ExplainPlayerItem(final java.util.List<SkyPlayerItem> datas, int index, boolean rePlay);

	// 以下函数为注册播放器接口函数
	/**
	 * 注册各个子播放器
	 */
	public abstract void init(SkyCommonListener listener);

	public abstract void instance(Context context);

	public void stopExplainThread() {
		try {
			// With no thread running there is nothing to stop, and no helper thread is started.
			if (SkyPlayerUtils.explainThread == null) {
				return;
			}
			SkyPlayerUtils.explainThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		SkyPlayerUtils.stopExplainThread = new Thread() {
			@Override
			public void run() {
				try {
					try {
						// The loop ends only when other code sets explainThread to null; this
						// helper never clears that field itself.
						while (SkyPlayerUtils.explainThread != null) {
							Thread.sleep(5);
							SkyPlayerUtils.explainThread.interrupt();
						}

					} catch (final InterruptedException e) {
						e.printStackTrace();
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				SkyPlayerUtils.stopExplainThread = null;
			}
		};
		SkyPlayerUtils.stopExplainThread.start();
	}

	protected void stopListThread() {
		try {
			if (SkyPlayerUtils.listThread == null) {
				return;
			}
			SkyPlayerUtils.listThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}

		SkyPlayerUtils.stopListThread = new Thread() {
			@Override
			public void run() {
				try {
					try {
						// This is the same wait-and-interrupt loop as for explainThread, applied
						// to listThread.
						while (SkyPlayerUtils.listThread != null) {
							Thread.sleep(5);
							SkyPlayerUtils.listThread.interrupt();
						}

					} catch (final InterruptedException e) {
						e.printStackTrace();
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				SkyPlayerUtils.stopListThread = null;
			}
		};
		SkyPlayerUtils.stopListThread.start();
	}

	public abstract void run();

	public abstract SkyPlayerUtils.SkyPlayerType getPlayerType();
	
}

/*
 * Plays local music files through the shared SkyPlayerUtils.skyMPlayer, which init sets to the
 * SkyMusicLocal singleton. instance must run before init, because init passes the stored context
 * on. ExplainPlayerItem works on a background thread kept in SkyPlayerUtils.explainThread. That
 * thread attaches a lyrics path to the start item, tells the listener, then clears and refills the
 * play list. The refill comes from the given list, or, for a single item, from SkyPlayerController
 * on a second thread kept in SkyPlayerUtils.listThread.
 */
package com.elraro.framework.musicplayer.api.internal;

import android.content.Context;

import com.elraro.framework.musicplayer.SkyPlayerController;
import com.elraro.framework.musicplayer.SkyPlayerInternalApi;
import com.elraro.framework.musicplayer.module.music.SkyMusicLocal;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.io.File;
import java.util.List;

public class SkyMusicLocalApi extends SkyPlayerInternalApi {
	
	private Context context;

	@Override
	public void instance(Context context) {
		this.context = context;
	}

	@Override
	public void init(SkyCommonListener l) {
		// l is the inherited listener field. Both worker threads call it, so init must run before
		// ExplainPlayerItem.
		this.l = l;
		SkyPlayerUtils.skyMPlayer = SkyMusicLocal.getInstance();
		SkyPlayerUtils.skyMPlayer.init(context, l);
	}

	@Override
	public SkyPlayerUtils.SkyPlayerType getPlayerType() {
		return SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL;
	}

	@Override
	public void run() {
		SkyPlayerUtils.skyMPlayer.run();
	}

	@Override
	public void ExplainPlayerItem(final List<SkyPlayerItem> itemList, final int startIndex) {
		// A null or empty list returns at once and starts no thread.
		if (itemList == null || itemList.isEmpty()) {
			return;
		}
		SkyPlayerUtils.explainThread = new Thread("MusicLocal   ExplainPlayerItem") {
			@Override
			public void run() {
				try {
					Thread.sleep(10);
					
					// startIndex must be within the list. For example, "/m/a.mp3" gives "/m/a.lrc",
					// a url without a '.' such as "/m/a" gives "/m/a.lrc" too, and an empty lrcUrl
					// means no lyrics file was found.
					SkyPlayerItem item = itemList.get(startIndex);
					// Look for a lyrics file next to the music file
					int dot = item.url.lastIndexOf(".");
					item.lrcUrl = (dot < 0 ? item.url : item.url.substring(0, dot)) + ".lrc";
					File file = new File(item.lrcUrl);
					if (!file.exists()) {
						item.lrcUrl = "";
					}
					
					// The listener hears of the item before the play list is cleared and refilled.
					l.onExplainPlayerItemDone(item);
					SkyPlayerUtils.skyMPlayer.clearPlayList();
					// With two or more items, the given list becomes the play list. A lone item
					// gets its list looked up on the list thread instead.
					if (itemList.size() > 1) {
						SkyPlayerUtils.skyMPlayer.updatePlayList(itemList);
					} else {
						startupPlayListThread(item);
					}
					
					Thread.sleep(300);
				} catch (InterruptedException e) {
					// An interrupt during either sleep skips the remaining steps but still reaches
					// the reset below.
					e.printStackTrace();
				}
				// Reset whether the work finished or was interrupted.
				SkyPlayerUtils.explainThread = null;
			}
		};
		SkyPlayerUtils.explainThread.start();
	}
	
	@Override
	public void ExplainPlayerItem(List<SkyPlayerItem> itemList, int startIndex, boolean switchSource) {
		return;
	}

	public void deleteMusicLrcCache() {
		SkyMusicLocal.getInstance().deleteMusicLrcCache();
	}

	public String getMusicLrcString(int current, int duration) {
		return SkyMusicLocal.getInstance().getMusicLrcString(current, duration);
	}

	private void startupPlayListThread(final SkyPlayerItem item) {
		SkyPlayerUtils.listThread = new Thread("Getting MusicLocal Play List") {
			public void run() {
				try {
					Thread.sleep(10);
					
					List<SkyPlayerItem> playList = SkyPlayerController.getInstance().getMusicLocalPlayList(item);
					
					SkyPlayerUtils.skyMPlayer.updatePlayList(playList);
					// total becomes the size of the player's list after the update, and the
					// listener is told the current item again with false.
					item.total = SkyPlayerUtils.skyMPlayer.getPlayList().size();
					l.onCurrentPlayItem(item, false);
					
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				SkyPlayerUtils.listThread = null;
			}
		};
		SkyPlayerUtils.listThread.start();
	}
	
}

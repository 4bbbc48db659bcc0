/*
 * Plays online music through the shared SkyPlayerUtils.skyMPlayer, which init sets to the
 * SkyMusicOnline singleton using the context stored by instance. ExplainPlayerItem resolves the
 * start item's playable url on a background thread kept in SkyPlayerUtils.explainThread, then
 * tells the listener and clears and refills the play list. The refill comes from the given list,
 * or, for a single item with an id, from pages fetched by SkyPlayerWebController on a thread kept
 * in SkyPlayerUtils.listThread. The lyrics, buffer, speed and url-resolution methods forward to
 * SkyMusicOnline.
 */
package com.elraro.framework.musicplayer.api.internal;

import android.content.Context;

import com.elraro.framework.musicplayer.SkyPlayerInternalApi;
import com.elraro.framework.musicplayer.module.music.SkyMusicOnline;
import com.elraro.framework.musicplayer.webservice.SkyPlayerWebController;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.util.List;

public class SkyMusicOnlineApi extends SkyPlayerInternalApi {

	private Context context;

	@Override
	public void instance(Context context) {
		this.context = context;
	}

	@Override
	public void init(SkyCommonListener l) {
		// l is the inherited listener used by both worker threads, so init must come before
		// ExplainPlayerItem.
		this.l = l;
		SkyPlayerUtils.skyMPlayer = SkyMusicOnline.getInstance();
		SkyPlayerUtils.skyMPlayer.init(context, l);
	}

	@Override
	public SkyPlayerUtils.SkyPlayerType getPlayerType() {
		return SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE;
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
		SkyPlayerUtils.explainThread = new Thread("MusicOnline   ExplainPlayerItem") {
			@Override
			public void run() {
				try {
					Thread.sleep(10);
					
					SkyPlayerItem item = itemList.get(startIndex);
					// Items marked needParse get their playUrl from SkyMusicOnline's resolver.
					// Others play their url unchanged.
					if (item.needParse) {
						item.playUrl = getAudioResolverUrl(item.url);
					} else {
						item.playUrl = item.url;
					}
					
					l.onExplainPlayerItemDone(item);
					SkyPlayerUtils.skyMPlayer.clearPlayList();
					// With two or more items, the given list becomes the play list, with the
					// resolved item at startIndex.
					if (itemList.size() > 1) {
						itemList.remove(startIndex);
						itemList.add(startIndex, item);
						SkyPlayerUtils.skyMPlayer.updatePlayList(itemList);
					} else if (!item.id.equals("")){
						startupPlayListThread(item);
					} else {
						// A single item with an empty id is put back as the only entry and becomes
						// the whole play list.
						itemList.remove(0);
						itemList.add(item);
						SkyPlayerUtils.skyMPlayer.updatePlayList(itemList);
					}
					
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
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
		SkyMusicOnline.getInstance().deleteMusicLrcCache();
	}

	public String getMusicLrcString(int current, int duration) {
		return SkyMusicOnline.getInstance().getMusicLrcString(current, duration);
	}

	public int getBufferPercentage() {
		return SkyMusicOnline.getInstance().getBufferPercentage();
	}

	public int getDownloadSpeed() {
		return SkyMusicOnline.getInstance().getDownloadSpeed();
	}

	public String getAudioResolverUrl(String url) {
		return SkyMusicOnline.getInstance().getAudioResolverUrl(url);
	}

	private void startupPlayListThread(final SkyPlayerItem item) {
		SkyPlayerUtils.listThread = new Thread("Getting MusicOnline Play List") {
			public void run() {
				try {
					Thread.sleep(10);
					
					// The caller-supplied item.total gives the expected list length before
					// anything is fetched.
					int listSize = item.total;
					int limit = 30;
					
					// The page count rounds up. For example, 65 with limit 30 gives 65/30 = 2,
					// plus 1 for the remainder of 5, so pages 0, 1 and 2. A total of 60 gives
					// exactly 2 pages, and 0 gives none, so no request is made.
					int pageNumber = (listSize % limit == 0) ? (listSize / limit) : (listSize / limit + 1);
					// Fetch the play list page by page
					for (int i = 0; i < pageNumber; i++) {
						// Each page i, of up to limit items, is passed to updatePlayList in order.
						List<SkyPlayerItem> playList = SkyPlayerWebController.getInstance().getMusicListSegments(item, i, limit);
						SkyPlayerUtils.skyMPlayer.updatePlayList(playList);
					}
					
					// total is then replaced by the size of the player's list, and the listener is
					// told the current item again with false.
					item.total = SkyPlayerUtils.skyMPlayer.getPlayList().size();
					l.onCurrentPlayItem(item, false);
					
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Reset even when an interrupt cut the fetch short.
				SkyPlayerUtils.listThread = null;
			}
		};
		SkyPlayerUtils.listThread.start();
	}
	
}

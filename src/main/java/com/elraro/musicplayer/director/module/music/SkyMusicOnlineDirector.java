/*
 * Drives online music playback on the shared SkyPlayer, and answers both the player's callbacks
 * and the menu views' callbacks. init picks the starting item, stops or releases the previous
 * session, and asks the online API to explain the item list; when a run is needed it also starts
 * that run. The item is then loaded by one of two paths: directly in onExplainPlayerItemDone when
 * no run was needed, or by a thread started in onRunDone that polls explainDone. playItem,
 * explainDone, loadThread and enumSetData are inherited fields shared between these callbacks and
 * that thread, while the menu callbacks change the play mode and the TV sound mode.
 */
package com.elraro.musicplayer.director.module.music;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.framework.musicplayer.listener.SkyPlayerMenuListener;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.musicplayer.PlayerApplication;
import com.elraro.musicplayer.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.musicplayer.cmdhandler.module.SkyPlayerCmdControlModule;
import com.elraro.musicplayer.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.musicplayer.framework.PlayerUIControl;
import com.elraro.musicplayer.framework.SkyPlayerDirector;
import com.elraro.musicplayer.ui.view.MusicLyricUI;
import com.elraro.musicplayer.ui.view.SkyListMenuView;
import com.elraro.musicplayer.ui.view.SkyMenuView;
import com.elraro.musicplayer.utils.SkyPlayerUIText;
import com.elraro.musicplayer.utils.SkyPlayerUtil;
import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCSetData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkyMusicOnlineDirector extends SkyPlayerDirector implements
		SkyCommonListener, SkyPlayerMenuListener {
	private static SkyMusicOnlineDirector instance;

	/**
	 * Creates the single instance on first call; the private constructor leaves this as the only
	 * way to obtain one.
	 */
	public static SkyMusicOnlineDirector getInstance() {
		if (null == instance) {
			instance = new SkyMusicOnlineDirector();
		}
		return instance;
	}

	private SkyMusicOnlineDirector() {
	}

	@Override
	public void init(List<SkyPlayerItem> list) {
		// Cleared before the explain starts, so a load thread from onRunDone waits for this list's
		// explain rather than an earlier one.
		explainDone = false;

		playItem = list.get(PlayerApplication.START_INDEX);
		// A run is needed only when the previous player type was neither online nor local music.
		// For example, coming from video makes NEED_RUN true and the old session is stopped;
		// coming from local music makes it false and the old session is only released.
		PlayerApplication.NEED_RUN = PlayerApplication.type != SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE
				&& PlayerApplication.type != SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL;
		SkyLogger.d("Su", ">Su<  NEED_RUN =" + PlayerApplication.NEED_RUN);
		if (PlayerApplication.NEED_RUN) {
			SkyPlayer.getInstance().getCommonApi().stop(false);
		} else {
			SkyPlayer.getInstance().getCommonApi().release(false);
		}
		// Set after NEED_RUN is computed, because that test reads the previous type.
		PlayerApplication.type = SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE;

		SkyPlayer.getInstance().getMusicOnlineApi().init(this);
		SkyPlayer.getInstance().getMusicOnlineApi()
				.ExplainPlayerItem(list, PlayerApplication.START_INDEX);
		// With a run, loading is deferred to the thread started in onRunDone; the message asks the
		// UI handler to show the music view.
		if (PlayerApplication.NEED_RUN) {
			SkyPlayer.getInstance().getMusicOnlineApi().run();
			Message m = new Message();
			m.what = SkyPlayerUtil.MUSIC_UI_VIEW;
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(m);

		}

		// Both menu views then report their selections back to the callBack methods of this
		// director.
		SkyMenuView.getInstance().setListener(this);
		SkyListMenuView.getInstance().setListener(this);
	}

	@Override
	public void onExplainPlayerItemDone(SkyPlayerItem item) {
		if (item != null) {
			PlayerApplication.ENABLE_RIGHT_KEY_DOWN = true;
			PlayerApplication.ENABLE_LEFT_KEY_DOWN = true;
			playItem = item;
			explainDone = true;
			MusicLyricUI.getLyric().updateLyricUI(item.lrcUrl, item.name);

			SkyLogger.d("Su", ">Su<   MusicOnline onExplainPlayerItemDone name = " + item.name);
			SkyLogger.d("Su", ">Su<   MusicOnline onExplainPlayerItemDone playUrl = " + item.playUrl);
			SkyLogger.d("Su", ">Su<   MusicOnline onExplainPlayerItemDone childId = " + item.childId);

			// Without a run nothing else loads the item, so it is loaded here; with a run, the
			// load thread from onRunDone does it once explainDone is true.
			if (!PlayerApplication.NEED_RUN) {
				SkyPlayer.getInstance().getCommonApi().load(item);
			}
			// Cleared so that later explains, such as for the next item, take the direct load
			// path.
			PlayerApplication.NEED_RUN = false;
		} else {
			// A null item with a non-empty play list is treated as the end of the music; with no
			// list it is an unknown error. Both cases then leave the player.
			if (null != SkyPlayer.getInstance()
					&& null != SkyPlayer.getInstance().getCommonApi()
					&& null != SkyPlayer.getInstance().getCommonApi()
							.getPlayList()
					&& SkyPlayer.getInstance().getCommonApi().getPlayList()
							.size() > 0) {
				PlayerUIControl.getInstance().showMiniToast("MUSIC_END");
				SkyLogger.d("Su",
						"Item is NULL count is "
								+ SkyPlayer.getInstance().getCommonApi()
										.getPlayList().size());
			} else {
				PlayerUIControl.getInstance().showMiniToast("ERROR_UNKNOWN");
				SkyLogger.d("Su", "Item is NULL count is ZERO");
			}
			// A load thread waiting for this explain would wait forever: it is ended.
			if (loadThread != null) {
				loadThread.interrupt();
			}
			PlayerApplication.musicPlayer.exitPlayer(true, true, true, false);
		}
	}

	/**
	 * Every state change is forwarded as a broadcast; synchronized so that broadcasts from
	 * different threads go out one at a time.
	 */
	@Override
	public synchronized void onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState state) {
		SkyPlayerCmdSendData.broadcastState(state);
	}

	/**
	 * done is the result of the run started in init; false exits the player without loading
	 * anything.
	 */
	@Override
	public void onRunDone(boolean done) {
		SkyLogger.d("Su", ">Su<   MusicOnline onRunDone = " + done);
		if (done) {
			loadThread = new Thread(" MusicOnline  loadThread ") {
				public void run() {
					// wait until the item has been explained before loading it; an explain that
					// gave no item interrupts the wait, and nothing is loaded
					while (!explainDone) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
							loadThread = null;
							return;
						}
					}
					// playItem here is whatever onExplainPlayerItemDone last stored.
					SkyPlayer.getInstance().getCommonApi().load(playItem);
					loadThread = null;
				}
			};
			loadThread.start();
		} else {
			PlayerApplication.musicPlayer.exitPlayer(true, false, false, false);
		}
	}

	@Override
	public void onPrepared() {
		SkyLogger.d("Su", ">Su<   MusicOnline onPrepared ");
		// Playback starts as soon as the source is prepared; startupTimeTask is paired with
		// stopTimeTask in onCompletion.
		PlayerApplication.DISABLE_UPDATE_POS = true;
		SkyPlayerCmdSetFunctionModule.enableListKey = true;
		SkyPlayer.getInstance().getCommonApi().start();
		startupTimeTask();
	}

	/**
	 * Only buffering start and end are forwarded, as player states; other info values are just
	 * logged.
	 */
	@Override
	public void onInfo(SkyPlayerParameter.SkyPlayerInfo info, String param) {
		SkyLogger.d("Su", ">Su<   MusicOnline onInfo = " + info.toString());
		switch (info) {
		case BUFFERING_START:
			SkyPlayerCmdSendData
					.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_BUFFERING_START);
			break;
		case BUFFERING_END:
			SkyPlayerCmdSendData
			.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_BUFFERING_END);
			break;
		}
	}

	@Override
	public void onError(SkyPlayerParameter.SkyPlayerError error) {
		// An unsupported video format is reported as an unsupported audio format. Any error shows
		// a toast with the error name and exits the player.
		if (error == SkyPlayerParameter.SkyPlayerError.VIDEO_FORMAT_UNSUPPORT) {
			error = SkyPlayerParameter.SkyPlayerError.AUDIO_FORMAT_UNSUPPORT;
		}
		SkyLogger.d("Su", ">Su<   MusicOnline onError = " + error.toString());
		PlayerUIControl.getInstance().showMiniToast(error.toString());
		PlayerApplication.musicPlayer.exitPlayer(true, false, true, false);
	}

	@Override
	public void onCompletion() {
		SkyLogger.d("Su", ">Su<   MusicOnline onCompletion ");
		stopTimeTask();
		SkyPlayer.getInstance().getCommonApi().release(true);
		SkyPlayer.getInstance().getCommonApi().playNextPlayerItem();
	}

	@Override
	public void breakpointPlay() {
		SkyLogger.d("Su", ">Su<  MusicOnline  breakpointPlay");
	}

	@Override
	public void onAdLog(String type, int pos, int duration) {
	}

	/**
	 * Left and right step to the previous or next item only while the UI may be shown; the method
	 * returns false for every key, handled or not.
	 */
	@Override
	public boolean onKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (PlayerUIControl.ENABLE_SHOW_UI) {
				SkyPlayerCmdControlModule.playLast();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (PlayerUIControl.ENABLE_SHOW_UI) {
				SkyPlayerCmdControlModule.playNext();
			}
			break;
		}

		return false;
	}

	@Override
	public void onSeek(int time) {
	}

	@Override
	public void callBack(String id) {
		if (id.equals("SKY_VIDEO_PLAY_ORDER_MODE")) {
			// The current play mode's name is the key into childHM, and that entry's position in
			// childData marks the selected row; List.indexOf gives -1 if the mode has no entry.
			String md = SkyPlayer.getInstance().getCommonApi().getPlayMode()
					.toString();
			List<SkyPlayerMenuData> list = PlayerApplication.MENU_LIST.get(id).childData;
			HashMap<String, SkyPlayerMenuData> hm = PlayerApplication.MENU_LIST
					.get(id).childHM;
			SkyMenuView.getInstance().updateSecondMenuData(list,
					list.indexOf(hm.get(md)));
		} else if (id.equals("SKY_CFG_TV_SOUND_MODE")) {
			TCSetData data = PlayerUIControl.systemApi.getSetData(id);
			if (null != data) {
				List<SkyPlayerMenuData> list = new ArrayList<SkyPlayerMenuData>();
				// Kept in the field so the two-argument callBack can change the current value and
				// write it back. Each enum key becomes a row whose title is the key's display text
				// and whose id is the key itself.
				enumSetData = (TCEnumSetData) data;
				for (int i = 0; i < enumSetData.getEnumList().size(); i++) {
					SkyPlayerMenuData menuData = new SkyPlayerMenuData();
					menuData.title = SkyPlayerUIText.getTextByKey(enumSetData
							.getEnumList().get(i));
					menuData.id = enumSetData.getEnumList().get(i);
					list.add(menuData);
				}

				SkyMenuView.getInstance().updateSecondMenuData(list,
						enumSetData.getCurrentIndex());

			}
		} else if (id.equals("SKY_MUSIC_ALONE")) {
			// Hides the menu, reports the audio-only choice and opens the audio-only settings
			// screen. Any exception, for example when no activity handles that intent action, is
			// printed and ignored.
			try {
				SkyMenuView.getInstance().hiddenMenu();
				SkyPlayerCmdSendData.getInstance().uploadMusicPlayOnly();
				Intent intent = new Intent(
						"android.settings.SOUND_SETTINGS.AudioOnly");
				PlayerApplication.musicPlayer.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void callBack(String id, int code) {
		// Sound mode ids rely on enumSetData having been filled by an earlier callBack for
		// SKY_CFG_TV_SOUND_MODE; the chosen id becomes current and is written back to the system.
		if (id.equals("SKY_CFG_TV_SOUND_MODE_STANDARD")
				|| id.equals("SKY_CFG_TV_SOUND_MODE_NEWS")
				|| id.equals("SKY_CFG_TV_SOUND_MODE_MUSIC")
				|| id.equals("SKY_CFG_TV_SOUND_MODE_MOVIE")
				|| id.equals("SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT")
				|| id.equals("SKY_CFG_TV_SOUND_MODE_USER")) {
			enumSetData.setCurrent(id);
			PlayerUIControl.systemApi.setData(enumSetData);
		} else if (id.equals("MODE_LOOP")
				|| id.equals("MODE_ONE_LOOP")
				|| id.equals("MODE_RANDOM")
				|| id.equals("MODE_SEQUENCE")) {
			// The four mode ids are names of SkyPlayMode constants, so valueOf maps them directly;
			// the new mode is set on the player and then reported.
			SkyPlayer.getInstance().getCommonApi()
					.setPlayMode(SkyPlayerUtils.SkyPlayMode.valueOf(id));
			SkyPlayerCmdSendData.getInstance().uploadMusicPlayMode(
					SkyPlayerUtils.SkyPlayMode.valueOf(id));
		}
	}

	@Override
	public void setIsSeek(boolean isSeek) {
	}

	@Override
	public void setIsPause(boolean ispause) {
	}

	@Override
	public void setIsStop(boolean isstop) {
	}

	@Override
	public void onPlay() {
	}

	@Override
	public void onBufferingUpdate(int percent) {
	}

	@Override
	public void onSeekComplete() {
		SkyLogger.d("Su", ">Su<   MusicOnline onSeekComplete ");
		// Set again after a seek, as in onPrepared.
		PlayerApplication.DISABLE_UPDATE_POS = true;
	}

	@Override
	public void onBackObject(String id, Object obj) {
	}

	@Override
	public void onCurrentPlayItemIndex(int index) {
		// Keeps playItem's index in step with the player's current position in the list; playItem
		// must already have been set by init.
		playItem.index = index;
	}

	@Override
	public void onCurrentPlayItem(SkyPlayerItem item, boolean isOrderChange) {
		// Replaces playItem with the player's current item whatever isOrderChange is.
		playItem = item;
	}
}

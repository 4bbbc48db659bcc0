/*
 * Drives local music playback and reacts to player and menu callbacks. init picks the start item,
 * either stops or releases the player, registers this object with the local music API and asks it
 * to explain the items; when NEED_RUN holds it also runs the player and shows the music UI.
 * Loading then depends on two callbacks. onExplainPlayerItemDone stores playItem and sets
 * explainDone. onRunDone starts a thread that waits for explainDone and then loads. When no run
 * was requested, the explain callback loads the item itself. onPrepared starts playback and the
 * timer, completions and errors release and advance, and the two callBack methods serve the
 * play-order, sound-mode and audio-only menus.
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

public class SkyMusicLocalDirector extends SkyPlayerDirector implements SkyCommonListener, SkyPlayerMenuListener {
	private static SkyMusicLocalDirector instance = null;

	public static SkyMusicLocalDirector getInstance() {
		if (instance == null) {
			instance = new SkyMusicLocalDirector();
		}
		return instance;
	}

	private SkyMusicLocalDirector() {
	};

	@Override
	public void init(List<SkyPlayerItem> playList) {
		// Reset first so a load thread cannot load the item before this explain has finished.
		explainDone = false;
		// START_INDEX must be a valid index into playList, or get throws.
		playItem = playList.get(PlayerApplication.START_INDEX);
		//player 新增在线音乐状态,播放本地音乐时 不需要重新启动Player 播放
		PlayerApplication.NEED_RUN = PlayerApplication.type != SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE && PlayerApplication.type != SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL;
		SkyLogger.d("Su", ">Su<  NEED_RUN =" + PlayerApplication.NEED_RUN);
		// NEED_RUN reads the type before it is overwritten below: coming from VIDEO_ONLINE gives
		// true (stop, then run), coming from MUSIC_LOCAL gives false (release and reuse the
		// running player).
		if (PlayerApplication.NEED_RUN) {
			SkyPlayer.getInstance().getCommonApi().stop(false);
		} else {
			SkyPlayer.getInstance().getCommonApi().release(false);
		}
		PlayerApplication.type = SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL;
		SkyPlayer.getInstance().getMusicLocalApi().init(this);

		SkyPlayer.getInstance().getMusicLocalApi().ExplainPlayerItem(playList, PlayerApplication.START_INDEX);

		if (PlayerApplication.NEED_RUN) {
			SkyPlayer.getInstance().getMusicLocalApi().run();
			Message msg = new Message();
			msg.what = SkyPlayerUtil.MUSIC_UI_VIEW;
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
		}
		// Both menus report selections back through callBack on this director.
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
			SkyLogger.d("Su", ">Su<   MusicLocal onExplainPlayerItemDone name =" + item.name);
			SkyLogger.d("Su", ">Su<   MusicLocal onExplainPlayerItemDone url =" + item.url);

			// Without NEED_RUN, init never called run, so no load thread exists and the item is
			// loaded here.
			if (!PlayerApplication.NEED_RUN) {
				SkyPlayer.getInstance().getCommonApi().load(item);
			}
			// Cleared so every later explain, such as a next-track change, loads directly.
			PlayerApplication.NEED_RUN = false;
		} else {
			// A null item with a non-empty playlist is treated as the end of the list (MUSIC_END);
			// an empty or missing list is shown as an unknown error. Both cases exit the player.
			if (SkyPlayer.getInstance() != null && SkyPlayer.getInstance().getCommonApi() != null && SkyPlayer.getInstance().getCommonApi().getPlayList() != null && SkyPlayer.getInstance().getCommonApi().getPlayList().size() > 0) {
				PlayerUIControl.getInstance().showMiniToast("MUSIC_END");
				SkyLogger.d("Su", "Item is NULL count is " + SkyPlayer.getInstance().getCommonApi().getPlayList().size());
			} else {
				PlayerUIControl.getInstance().showMiniToast("ERROR_UNKNOWN");
				SkyLogger.d("Su", "Item is NUll count is ZERO");
			}
			// A load thread waiting for this explain would wait forever: it is ended.
			if (loadThread != null) {
				loadThread.interrupt();
			}
			PlayerApplication.musicPlayer.exitPlayer(true, true, true, false);
		}
	}

	@Override
	synchronized public void onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState state) {
		// Synchronized on this director, so state broadcasts from concurrent callbacks go out one
		// at a time.
		SkyPlayerCmdSendData.broadcastState(state);
	}

	@Override
	public void onRunDone(boolean run) {
		SkyLogger.d("Su", ">Su<   MusicLocal  onRunDone =" + run);
		// true means the player is running and the item can be loaded once explained; false exits
		// the player.
		if (run) {
			loadThread = new Thread(" MusicLocal  loadThread ") {
				@Override
				public void run() {
					// Polls every 50 ms until explain finishes. An explain that gave no item
					// interrupts the wait, and nothing is loaded.
					while (!explainDone) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
							loadThread = null;
							return;
						}
					}
					SkyPlayer.getInstance().getCommonApi().load(playItem);
					loadThread = null;
				};
			};
			loadThread.start();
		} else {
			PlayerApplication.musicPlayer.exitPlayer(true, false, false, false);
		}
	}

	@Override
	public void onPrepared() {
		SkyLogger.d("Su", ">Su<   MusicLocal  onPrepared ");
		PlayerApplication.DISABLE_UPDATE_POS = true;
		// Re-opens setPlayerList so the next list jump is accepted now that this item is prepared.
		SkyPlayerCmdSetFunctionModule.enableListKey = true;
		SkyPlayer.getInstance().getCommonApi().start();
		startupTimeTask();
	}

	@Override
	public void onBufferingUpdate(int bufferingPercent) {
	}

	@Override
	public void onInfo(SkyPlayerParameter.SkyPlayerInfo info, String data) {
		SkyLogger.d("Su", ">Su<   MusicLocal  onInfo =" + info.toString());
	}

	@Override
	public void onError(SkyPlayerParameter.SkyPlayerError error) {
		// A video-format error is reported as an audio-format one, since this player only plays
		// music.
		if (error == SkyPlayerParameter.SkyPlayerError.VIDEO_FORMAT_UNSUPPORT) {
			error = SkyPlayerParameter.SkyPlayerError.AUDIO_FORMAT_UNSUPPORT;
		}
		SkyLogger.d("Su", ">Su<   MusicLocal  onError =" + error.toString());
		PlayerUIControl.getInstance().showMiniToast(error.toString());
		stopTimeTask();
		SkyPlayer.getInstance().getCommonApi().release(true);
		// Exits when there is no list, only one item, or the mode is MODE_ONE_LOOP; otherwise it
		// skips to the next item.
		if (SkyPlayer.getInstance().getCommonApi().getPlayList() == null || SkyPlayer.getInstance().getCommonApi().getPlayList().size() == 1 || SkyPlayer.getInstance().getCommonApi().getPlayMode() == SkyPlayerUtils.SkyPlayMode.MODE_ONE_LOOP) {
			PlayerApplication.musicPlayer.exitPlayer(true, false, true, false);
		} else {
			SkyPlayer.getInstance().getCommonApi().playNextPlayerItem();
		}
	}

	@Override
	public void onCompletion() {
		SkyLogger.d("Su", ">Su<   MusicLocal  onCompletion ");
		stopTimeTask();
		// The finished item is released before the next one is requested, matching the order used
		// in onError.
		SkyPlayer.getInstance().getCommonApi().release(true);
		SkyPlayer.getInstance().getCommonApi().playNextPlayerItem();
	}

	@Override
	public void onSeekComplete() {
		SkyLogger.d("Su", ">Su<   MusicLocal  onSeekComplete ");
		PlayerApplication.DISABLE_UPDATE_POS = true;
	}

	public void updateCurrentLryic(int current, int duration) {
		// The lyric clock runs 650 ms ahead: current 12350 ms and duration 200000 ms give 13.0 s
		// and 200.0 s.
		if (!playItem.lrcUrl.equals("")) {
			MusicLyricUI.getLyric().updateCurTime((current + 650) / 1000.0, duration / 1000.0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode) {
		// Left and right step tracks only while the UI is shown. The method returns false in every
		// case.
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
	public void onCurrentPlayItemIndex(int index) {
		// Only the index of the current item changes; the item object stays the same.
		playItem.index = index;
	}

	@Override
	public void onCurrentPlayItem(SkyPlayerItem item, boolean status) {
		playItem = item;
	}

	@Override
	public void onAdLog(String log, int type, int id) {

	}

	@Override
	public void breakpointPlay() {
		SkyLogger.d("Su", ">Su<  MusicLocal  breakpointPlay");
	}

	@Override
	public void onPlay() {
	}

	@Override
	public void onSeek(int currentPlayPosition) {
	}

	@Override
	public void setIsPause(boolean isCanPause) {
	}

	@Override
	public void setIsSeek(boolean isCanSeek) {
	}

	@Override
	public void setIsStop(boolean isCanStop) {
	}

	@Override
	public void onBackObject(String cmd, Object obj) {

	}

	@Override
	public void callBack(String id) {
		// The current mode name is looked up in childHM and its position in childData is selected.
		// For example, MODE_RANDOM selects the child stored under "MODE_RANDOM".
		if (id.equals("SKY_VIDEO_PLAY_ORDER_MODE")) {
			String key = SkyPlayer.getInstance().getCommonApi().getPlayMode().toString();
			List<SkyPlayerMenuData> list = PlayerApplication.MENU_LIST.get(id).childData;
			HashMap<String, SkyPlayerMenuData> map = PlayerApplication.MENU_LIST.get(id).childHM;
			SkyMenuView.getInstance().updateSecondMenuData(list, list.indexOf(map.get(key)));
		} else if (id.equals("SKY_CFG_TV_SOUND_MODE")) {
			TCSetData sounModule = PlayerUIControl.systemApi.getSetData(id);
			if (sounModule != null) {
				List<SkyPlayerMenuData> list = new ArrayList<SkyPlayerMenuData>();
				// The cast requires the sound-mode setting to be enum-typed. It is kept in
				// enumSetData so callBack(id, param) can change it later.
				enumSetData = (TCEnumSetData) sounModule;
				for (int i = 0; i < enumSetData.getEnumList().size(); i++) {
					SkyPlayerMenuData temp = new SkyPlayerMenuData();
					temp.title = SkyPlayerUIText.getTextByKey(enumSetData.getEnumList().get(i));
					temp.id = enumSetData.getEnumList().get(i);
					list.add(temp);
				}
				SkyMenuView.getInstance().updateSecondMenuData(list, enumSetData.getCurrentIndex());
			}
		}else if(id.equals("SKY_MUSIC_ALONE")){
			// Hides the menu, reports audio-only play and opens the sound settings screen. Any
			// exception, such as no activity matching the intent, is caught and printed.
			try {
				SkyMenuView.getInstance().hiddenMenu();
				SkyPlayerCmdSendData.getInstance().uploadMusicPlayOnly();
				Intent intent = new Intent("android.settings.SOUND_SETTINGS.AudioOnly"); 
				PlayerApplication.musicPlayer.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void callBack(String id, int param) {
		// Requires enumSetData to have been filled by an earlier SKY_CFG_TV_SOUND_MODE callBack;
		// the chosen id becomes the current value and is written back.
		if (id.equals("SKY_CFG_TV_SOUND_MODE_STANDARD") || id.equals("SKY_CFG_TV_SOUND_MODE_NEWS") || id.equals("SKY_CFG_TV_SOUND_MODE_MUSIC") || id.equals("SKY_CFG_TV_SOUND_MODE_MOVIE") || id.equals("SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT") || id.equals("SKY_CFG_TV_SOUND_MODE_USER")) {
			enumSetData.setCurrent(id);
			PlayerUIControl.systemApi.setData(enumSetData);
		} else if (id.equals("MODE_LOOP") || id.equals("MODE_ONE_LOOP") || id.equals("MODE_RANDOM") || id.equals("MODE_SEQUENCE")) {
			SkyPlayer.getInstance().getCommonApi().setPlayMode(SkyPlayerUtils.SkyPlayMode.valueOf(id));
			SkyPlayerCmdSendData.getInstance().uploadMusicPlayMode(SkyPlayerUtils.SkyPlayMode.valueOf(id));
		}
	}

}

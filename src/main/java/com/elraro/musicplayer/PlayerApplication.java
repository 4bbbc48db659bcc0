/*
 * Holds the player's process-wide state in public static fields that the activity, directors and
 * UI share, along with a lazily created singleton whose constructor copies display metrics into
 * dp, sp, width and height. parseIntent turns a launch intent into a list of SkyPlayerItem and
 * sets START_INDEX. startupPlayerDirector then picks a local or online director from the start
 * item and enables keys. onKeyDown maps remote keys to command-module actions and then hands the
 * key to the director. Player.release resets these statics and drops the singleton.
 */
package com.elraro.musicplayer;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.musicplayer.cmdhandler.module.SkyPlayerCmdControlModule;
import com.elraro.musicplayer.director.module.music.SkyMusicLocalDirector;
import com.elraro.musicplayer.director.module.music.SkyMusicOnlineDirector;
import com.elraro.musicplayer.framework.PlayerUIControl;
import com.elraro.musicplayer.framework.SkyPlayerDirector;
import com.elraro.musicplayer.ui.view.uitls.SkyUIViewServiceBase;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PlayerApplication {

	/**
	 * Created on the first getInstance call without synchronisation and set to null by release.
	 */
	private static PlayerApplication instance;

	public static Player musicPlayer;

	public static Context context;

	public static FrameLayout mainLayout;

	public static SkyPlayerUtils.SkyPlayerType type = SkyPlayerUtils.SkyPlayerType.IDLE;// 当前播放的类型

	public static SkyPlayerDirector director;

	public static SkyApplication.SkyCmdConnectorListener listener;

	public static boolean NEED_RUN = true;

	public static boolean ENABLE_KEY_DOWN = false;// 为false时禁止所有按键（返回键除外）

	public static boolean IS_STOP_API = false;

	public static boolean IS_EXIT_PLAYER = false;// 播放器是否正在退出

	public static int START_INDEX = 0;// 起始播放索引，由intent中的startindex赋值

	public static boolean ENABLE_LEFT_KEY_DOWN = true;

	public static boolean ENABLE_RIGHT_KEY_DOWN = true;

	// 触摸按下时为true，抬起时为false
	public static boolean ENABLE_MOUSE_KEY = false;

	// 窗口是否有焦点
	public static boolean HAS_FOCUS = true;

	public static boolean IS_BUFFERING = false;// 是否正在缓冲

	public static boolean NEED_NET = true;

	public static boolean DISABLE_UPDATE_POS = true;
	
	// audio类型菜单数据
	public static List<SkyPlayerMenuData> AUDIO_MENU_LIST = new LinkedList<SkyPlayerMenuData>();
	
	public static HashMap<String, SkyPlayerMenuData> MENU_LIST = new HashMap<String, SkyPlayerMenuData>();

	/**
	 * Defaults that remain until the constructor overwrites them with display metrics.
	 */
	public static float dp = 1.0f;
	public static float sp = 1.0f;
	public static int width = 1920;
	public static int height = 1080;

	public static PlayerApplication getInstance() {
		if (instance == null) {
			instance = new PlayerApplication();
		}
		return instance;
	}

	/**
	 * Only the instance is dropped, so the next getInstance reads the display metrics again. The
	 * static fields are reset by Player.release, not here.
	 */
	public static void release() {
		if (instance != null) {
			instance = null;
		}
	}
	
	private PlayerApplication() {
		dp = SkyUIViewServiceBase.getResolutionDiv();
		sp = SkyUIViewServiceBase.getDpiDiv();
		width = SkyUIViewServiceBase.getDisplayWidth();
		height = SkyUIViewServiceBase.getDisplayHeight();
	}

	/**
	 * @method 解析Intent中需要播放的item，此时在Intent中除url外，还会包含其他信息需要解析
	 * @param intent
	 * @return
	 */
	public List<SkyPlayerItem> parseIntent(Intent intent) {
		// Returned empty when nothing usable is found. Callers treat an empty list as nothing to
		// play.
		List<SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();

		// For a non-null intent, the list branch is taken when the action is absent or is anything
		// other than ACTION_VIEW, and an ACTION_VIEW intent is read as a single file.
		if (intent != null && intent.getAction() == null
				|| !intent.getAction().equals(Intent.ACTION_VIEW)) {
			// 获取播放列表的播放总个数
			int size = intent.getIntExtra("size", 0);
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					// Items arrive as byte arrays under the keys item0 to item(size-1) and are
					// decoded by SkyMediaItem.
					byte[] byteItem = intent.getByteArrayExtra("item" + i);
					SkyMediaItem oldItem = new SkyMediaItem(byteItem);
					SkyPlayerItem mItem = new SkyPlayerItem();// 最新播放器的item对象

					// 将旧的媒体item转换为播放器item
					if (oldItem.url != null) {
						mItem.url = oldItem.url;
					}

					// The literal text "null" counts as absent. The name keeps its default value,
					// while an absent id becomes an empty string.
					if (oldItem.name != null && !oldItem.name.equals("null")) {
						mItem.name = oldItem.name;
					}

					if (oldItem.id == null || oldItem.id.equals("null")) {
						oldItem.id = "";
					}
					mItem.id = oldItem.id;
					// An online category item also names its song (childId) and the category's size.
					mItem.childId = oldItem.extra.get("childId");
					if (oldItem.extra.get("total") != null) {
						// Integer.parseInt throws NumberFormatException out of parseIntent when
						// total is not a number.
						mItem.total = Integer.parseInt(oldItem.extra.get("total"));
					}
					mItem.index = i;
					String needHistory = oldItem.extra.get("need_history");
					// Only the exact text "true" turns on history.
					if (needHistory != null && needHistory.equals("true")) {
						mItem.needHistory = true;
					}
					
					switch (oldItem.type) {
					case MUSIC:
						// Example: a url starting with http or rtsp becomes MUSIC_ONLINE, and a
						// plain file path becomes MUSIC_LOCAL. Items of other types keep
						// SkyPlayerItem's default type.
						if (oldItem.url != null && (oldItem.url.startsWith("http") || oldItem.url.startsWith("rtsp"))) {
							mItem.type = SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE;
							String needDecode = oldItem.extra.get("needParse");
							// An online item is accepted only when needParse is exactly "false".
							// Otherwise the player is asked to exit, but the item is still added
							// to the list.
							if (needDecode != null && needDecode.equals("false")) {
								mItem.needParse = false;
							} else {
								SkyLogger.d("Su",">Su<  OnlineMusic No NeedParse");
								musicPlayer.exitPlayer(true, false, false, false);
							}
						} else {
							mItem.type = SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL;
						}
						break;
					default:
						break;
					}
					list.add(mItem);
				}
				// Example: with size 3, startindex 5 fails the check because 3 < 6, so START_INDEX
				// becomes 0, while startindex 2 is kept.
				START_INDEX = intent.getIntExtra("startindex", 0);
				if (list.size() < START_INDEX + 1) {
					START_INDEX = 0;
				}
			}
		} else {
			// The data is a file URI; the player, the folder scan and the .lrc lookup use its path.
			String mUrl = intent.getData() != null ? intent.getData().getPath() : null;
			if (mUrl != null && intent.getType() != null && intent.getType().contains("audio")) {
				SkyPlayerItem mItem = new SkyPlayerItem();
				mItem.type = SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL;
				mItem.url = mUrl;
				// Example: a path ending in /music/song.mp3 yields the name song.mp3.
				mItem.name = mUrl.substring(mUrl.lastIndexOf("/") + 1,
						mUrl.length());
				list.add(mItem);
			}
		}
		return list;
	}

	/**
	 * @method 按起始项的类型选择并初始化播放director
	 */
	public void startupPlayerDirector(List<SkyPlayerItem> list) {
		// The old director's timer is stopped before the field is replaced.
		if (director != null) {
			director.stopTimeTask();
		}

		// The start item's type decides the director, and types other than MUSIC_ONLINE fall back
		// to the local one. The list must be non-empty and START_INDEX within its range.
		switch (list.get(START_INDEX).type) {
		
		case MUSIC_ONLINE:
			director = SkyMusicOnlineDirector.getInstance();
			break;
		case MUSIC_LOCAL:
			director = SkyMusicLocalDirector.getInstance();
			break;

		default:
			director = SkyMusicLocalDirector.getInstance();
			break;
		}
		director.init(list);
		// Once the director is initialised, Player.onKeyDown handles keys other than back.
		ENABLE_KEY_DOWN = true;
	}

	public boolean onKeyDown(int keyCode) {
		boolean flag = false;
		// With no director, no action is taken and false is returned.
		if (director != null) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				SkyPlayerCmdControlModule.switchStartPause();
				break;

			case KeyEvent.KEYCODE_MEDIA_PREVIOUS: // 上一首
				SkyPlayerCmdControlModule.playLast();
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT: // 下一首
				SkyPlayerCmdControlModule.playNext();
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP: // 停止
				SkyPlayerCmdControlModule.exit();
				break;
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_TV_INPUT:
				PlayerUIControl.getInstance().hidePlayList();
				PlayerUIControl.getInstance().hideMenuView();
				break;
				
			case KeyEvent.KEYCODE_BACK:
				SkyPlayerCmdControlModule.stop();
				break;

			case KeyEvent.KEYCODE_MENU:
				if (PlayerUIControl.ENABLE_SHOW_UI) {
					PlayerUIControl.getInstance().hidePlayList();
					PlayerUIControl.getInstance().showMenuView();
				}
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_UP:
				// The play list opens only when the UI may be shown and the player's list holds
				// more than one item.
				if (PlayerUIControl.ENABLE_SHOW_UI
						&& SkyPlayer.getInstance().getCommonApi().getPlayList()
								.size() > 1) {
					PlayerUIControl.getInstance().showPlayList();
				}
				break;

			case KeyEvent.KEYCODE_DPAD_CENTER: // 中心键
			case KeyEvent.KEYCODE_ENTER: // 确认键
				SkyPlayerCmdControlModule.switchStartPause();
				break;
			default:
				break;
			}
			// Every key also goes to the director after the action above, and the director's
			// result is what is returned. Example: the centre key toggles pause and is then passed
			// to the director.
			flag = director.onKeyDown(keyCode);
		}
		return flag;
	}

}

/*
 * Hosts the music player as a full-screen activity and drives its startup and exit. onCreate
 * publishes the activity and its empty FrameLayout through PlayerApplication statics and
 * initialises the command handler and SkyPlayer. When the command connector is ready, an INIT
 * message parses the launch intent on a worker thread and queues SETUP, which starts the playback
 * director on the main thread. Keys go to PlayerApplication.onKeyDown and IPC commands go to
 * SkyPlayerHandler. Exit runs once through exitPlayer, which stops playback, broadcasts the exit
 * state, resets shared state in release() and then finishes.
 */
package com.elraro.musicplayer;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.obbetia.framework.skysdk.ipc.SkyActivity;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.musicplayer.cmdhandler.SkyPlayerHandler;
import com.elraro.musicplayer.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.musicplayer.eventhandle.MeidaBdCastReceiver;
import com.elraro.musicplayer.framework.PlayerUIControl;
import com.elraro.musicplayer.ui.view.MusicLyricUI;
import com.elraro.musicplayer.ui.view.SkyListMenuView;
import com.elraro.musicplayer.ui.view.SkyMusicLoadingView;
import com.elraro.musicplayer.utils.MyMouseEvent;
import com.elraro.musicplayer.utils.SkyPlayerMenuManager;
import com.elraro.musicplayer.utils.SkyPlayerUtil;
import com.elraro.musicplayer.voice.SkyVoice;
import com.elraro.net.api.NetApiForCommon;
import com.elraro.system.api.TCSystemService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Player extends SkyActivity {

	/**
	 * Message codes for startupHandler. onCmdConnectorInit posts INIT, and the parsing thread
	 * posts SETUP once a start item has been found.
	 */
	private static final int INIT = 0;
	private static final int SETUP = 1;

	
	/**
	 * Written by INIT's worker thread and read by SETUP on the main thread. onNewIntent parses
	 * into its own local list and leaves this field unchanged.
	 */
	private List<SkyPlayerItem> list;
	
	private Thread startupThread;
	
	/**
	 * Stays true until exitPlayer runs. It gates onHandler and the registration of the receiver
	 * and voice control, and it is read and written under the activity's lock.
	 */
	private boolean firstExit = true;
	/**
	 * onNewIntent ignores new intents until this is true, which is 2 s after the last
	 * startupThreadPool call.
	 */
	private boolean isSetupFinished = false;//是否完成启动
	
	private MeidaBdCastReceiver mMediaBdCastReceiver;
	private SkyVoice mSkyVoice;
	
	/**
	 * Bound to the main looper, so SETUP runs on the UI thread even though the parsing thread
	 * sends it.
	 */
	private android.os.Handler startupHandler = new android.os.Handler(Looper.getMainLooper()) {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case INIT:
				SkyLogger.d("Su", "Player MUSIC BEGIN --time-- " + System.currentTimeMillis());
				// The first getInstance runs the PlayerApplication constructor, which copies the
				// display metrics into its static dp, sp, width and height.
				PlayerApplication.getInstance();
				MusicLyricUI.getLyric();
				SkyLogger.d("Su", "Player MUSIC  OVER --time-- " + System.currentTimeMillis());
				// The intent is parsed off the main thread. Starting the director waits for SETUP,
				// which is sent 300 ms after initMusicShow returns.
				new Thread() {

					@Override
					public void run() {
						list = PlayerApplication.getInstance().parseIntent(
								getIntent());
						// An empty list, for example a size extra of 0 or an ACTION_VIEW intent
						// without an audio type, broadcasts INITIATIVE_EXITED and calls finish()
						// without exitPlayer. firstExit stays true, so a later onStop still runs
						// exitPlayer.
						if (!list.isEmpty()) {
							// parseIntent resets START_INDEX to 0 when it exceeds the list, so
							// this index lies within the list's range.
							SkyPlayerItem currentPlayerItem = list
									.get(PlayerApplication.START_INDEX);
							if (currentPlayerItem != null) {
								try {
									MusicLyricUI.getLyric()
											.initMusicShow(currentPlayerItem.name);
									// SETUP is sent only if initMusicShow did not throw. After an
									// exception the catch only prints it, and no director is
									// started.
									startupHandler.sendEmptyMessageDelayed(SETUP, 300);
									SkyLogger
											.d("Su",
													">Su< parseIntent item name="
															+ currentPlayerItem.name);
									SkyLogger
											.d("Su",
													">Su< parseIntent item url="
															+ currentPlayerItem.url);
									SkyLogger
											.d("Su",
													">Su< parseIntent item id="
															+ currentPlayerItem.id);
									SkyLogger
											.d("Su",
													">Su< parseIntent item index="
															+ currentPlayerItem.index);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							SkyLogger.d("Su", ">Su<  onCreate Intent is zero ");
							SkyPlayerCmdSendData
									.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_INITIATIVE_EXITED);
							Player.this.finish();
						}
					}
				}.start();
				// Opens the 2 s window in which onNewIntent drops intents. It then creates the
				// system and network API objects that PlayerUIControl holds, and starts the menu
				// parsing thread.
				startupThreadPool();
				PlayerUIControl.systemApi = new TCSystemService(Player.this);
				PlayerUIControl.netApi = new NetApiForCommon(Player.this);
				startupResolverMenuXml();
				break;

			case SETUP:
				// Items that made parseIntent exit the player leave nothing to start.
				if (!isFinishing())
					PlayerApplication.getInstance().startupPlayerDirector(list);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SkyLogger.d("Su", "SkyMusicPlayer onCreate");
		SkyLogger.d("Su", "Player --time-- " + System.currentTimeMillis());

		PlayerApplication.context = this;
		PlayerApplication.musicPlayer = this;

		firstExit = true;
		isSetupFinished = false;

		SkyPlayerCmdSendData.sendWakeLockQuitBdCast(this);

		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		FrameLayout mainLayout = new FrameLayout(this);
		mainLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setContentView(mainLayout);
		PlayerApplication.mainLayout = mainLayout;
		PlayerApplication.listener = this;
		SkyPlayerHandler.getInstance().init();
		SkyPlayer.getInstance().init(this);
	}

	@Override
	public String getCmdClassName() {
		return getClass().getName();
	}

	/**
	 * Called when the IPC command connector is ready. Startup begins here, not in onCreate, with
	 * INIT running 800 ms later on the main thread.
	 */
	public void onCmdConnectorInit() {
		startupHandler.sendEmptyMessageDelayed(INIT, 800);
	}

	/**
	 * 两秒后标记启动完成
	 */
	public void startupThreadPool() {
		// Each call restarts the flag and starts a new thread, and whichever thread finishes first
		// sets the flag. Example: calls at 0 s and 1.5 s make the flag true at 2 s.
		isSetupFinished = false;
		startupThread = new Thread() {
			public void run() {

				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				isSetupFinished = true;
				startupThread = null;
			}
		};
		
		startupThread.start();

	}

	/**
	 * Parses the menu XML on a worker thread. Every entry goes into MENU_LIST by id, so a repeated
	 * id keeps the last entry. Entries whose type contains "audio" are also appended to
	 * AUDIO_MENU_LIST. The broadcast receiver and voice control are registered only after parsing
	 * ends, and only if the player has not begun to exit by then.
	 */
	private void startupResolverMenuXml() {
		new Thread() {

			@Override
			public void run() {
				List<SkyPlayerMenuData> menuList = SkyPlayerMenuManager
						.getInstance().resolverMenuXml();
				if (menuList != null) {
					for (int i = 0; i < menuList.size(); i++) {
						SkyPlayerMenuData data = menuList.get(i);
						if (data.type.contains("audio")) {
							PlayerApplication.AUDIO_MENU_LIST.add(data);
						}
						PlayerApplication.MENU_LIST.put(data.id, data);
					}
				}

				// Under the lock of exitPlayer and release: after an exit has begun nothing is
				// registered, so nothing is left that release() would not undo.
				synchronized (Player.this) {
					if (firstExit) {
						mMediaBdCastReceiver = new MeidaBdCastReceiver();
						mMediaBdCastReceiver.regMeidaBdCastReceiver();
						mSkyVoice = SkyVoice.getInstance();
						mSkyVoice.init();
					}
				}
			}

		}.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		SkyLogger.d("Su",
				">Su<  onTouchEvent  onTouchEvent =" + event.getAction());
		// ENABLE_MOUSE_KEY is true between a touch down and the next up. Every event, whatever its
		// action, is still passed to MyMouseEvent.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			PlayerApplication.ENABLE_MOUSE_KEY = true;
			break;
		case MotionEvent.ACTION_UP:
			PlayerApplication.ENABLE_MOUSE_KEY = false;
			break;
		default:
			break;
		}
		MyMouseEvent.getInstance().getOffset(event);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Sent for every new intent, including the ones the check below drops.
		SkyPlayerCmdSendData.sendWakeLockQuitBdCast(this);
		// A dropped intent is only logged, and super.onNewIntent is not called for it.
		if (isSetupFinished == true && !PlayerApplication.IS_EXIT_PLAYER
				&& !this.isFinishing()) {
			// Restarts the 2 s window, so a further intent within 2 s of this one is dropped.
			startupThreadPool();
			PlayerUIControl.IS_CAN_PAUSE = true;
			PlayerUIControl.IS_CAN_SEEK = true;
			PlayerUIControl.IS_CAN_STOP = true;
			List<SkyPlayerItem> list = PlayerApplication
					.getInstance().parseIntent(intent);
			// Example: a start item with a null url is logged and ignored, and the current
			// playback and director stay as they are.
			if (list == null || list.isEmpty()
					|| list.get(PlayerApplication.START_INDEX).url == null) {
				SkyLogger.d("Su",
						">Su<  onNewIntent Intent of list is  zero or url is null");
			} else {
				PlayerApplication.getInstance().startupPlayerDirector(list);
				SkyLogger.d("Su",
						">Su<  parseIntent item name = " + list.get(PlayerApplication.START_INDEX).name);
				SkyLogger.d("Su",
						">Su<  parseIntent item url = " + list.get(PlayerApplication.START_INDEX).url);
				SkyLogger.d("Su",
						">Su<  parseIntent item id = " + list.get(PlayerApplication.START_INDEX).id);
				SkyLogger.d("Su",
						">Su<  parseIntent item index = " + list.get(PlayerApplication.START_INDEX).index);
			}

			super.onNewIntent(intent);
		} else {
			SkyLogger.d("Su", "setup not finished or player is exit");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SkyLogger.d("Su", ">Su<  onKeyDown keyCode = " + keyCode);
		// While keys are disabled, every key but back is consumed here (returns true) and does
		// nothing.
		if (PlayerApplication.ENABLE_KEY_DOWN
				|| keyCode == KeyEvent.KEYCODE_BACK) {// 按键未启用时只处理返回键
			int id = event.getDeviceId();
			// On the device named Smart_TV_Keypad, left and right become volume hotkeys followed
			// by super.onKeyDown. Its other keys, and every key from other devices, go to
			// PlayerApplication.onKeyDown, whose result is returned. Example: back from a remote
			// with no director returns false, so the system handles it.
			if (id != -1
					&& InputDevice.getDevice(id).getName()
							.equals("Smart_TV_Keypad")) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					sendHotKey(KeyEvent.KEYCODE_VOLUME_DOWN);// 音量减
					break;

				case KeyEvent.KEYCODE_DPAD_RIGHT:
					sendHotKey(KeyEvent.KEYCODE_VOLUME_UP);// 音量加
					break;
					
				default:
					return PlayerApplication.getInstance().onKeyDown(keyCode);

				}
				return super.onKeyDown(keyCode, event);
			} else {
				return PlayerApplication.getInstance().onKeyDown(keyCode);
			}

		}
		return true;
	}

	/**
	 * Broadcasts the keycode in the specialKey extra under the SendHotKey action; the player does
	 * not change the volume itself.
	 */
	private void sendHotKey(int keycode) {
		Intent intent = new Intent();
		intent.setAction("com.android.sky.SendHotKey");
		intent.putExtra("specialKey", keycode);
		this.sendBroadcast(intent);
	}

	/**
	 * Synchronized with exitPlayer. Pending messages are cleared first so a queued INIT or SETUP
	 * cannot run after the reset. Then UI singletons are released and every static flag returns to
	 * its declared value. firstExit stays false, so the onStop that follows finish() exits no more.
	 */
	public synchronized void release() {
		
		SkyLogger.d("Su", "MusicPlayer release...beg");
		
		startupHandler.removeCallbacksAndMessages(null);
		SkyPlayerUtil.getInstance().UIHandler.removeCallbacksAndMessages(null);
		
		// These stay null if the menu thread had not registered them or an exit had already begun.
		// Nulling them makes a second release skip them.
		if (mMediaBdCastReceiver != null) {
			mMediaBdCastReceiver.unregMeidaBdCastReceiver();
			mMediaBdCastReceiver = null;
		}
		if (mSkyVoice != null) {
			mSkyVoice.stop();
			mSkyVoice = null;
		}
		
		SkyListMenuView.release();
		MusicLyricUI.release();
		PlayerApplication.release();
		SkyMusicLoadingView.getInstance().release();
		PlayerUIControl.getInstance().release();
		SkyPlayerUtil.getInstance().release();
		isSetupFinished = false;
		PlayerApplication.type = SkyPlayerUtils.SkyPlayerType.IDLE;
		PlayerApplication.NEED_RUN = true;
		PlayerApplication.ENABLE_KEY_DOWN = false;
		PlayerApplication.IS_STOP_API = false;
		PlayerApplication.IS_EXIT_PLAYER = false;
		PlayerApplication.START_INDEX = 0;
		PlayerApplication.ENABLE_LEFT_KEY_DOWN = true;
		PlayerApplication.ENABLE_RIGHT_KEY_DOWN = true;
		PlayerApplication.ENABLE_MOUSE_KEY = false;
		PlayerApplication.HAS_FOCUS = true;
		PlayerApplication.IS_BUFFERING = false;
		PlayerApplication.NEED_NET = true;
		PlayerApplication.DISABLE_UPDATE_POS = true;
		
		// Fresh collections replace the old ones, so the next startup's menu parse fills empty
		// ones.
		PlayerApplication.AUDIO_MENU_LIST = new LinkedList<SkyPlayerMenuData>();
		
		PlayerApplication.MENU_LIST = new HashMap<String, SkyPlayerMenuData>();
		
		SkyLogger.d("Su", "MusicPlayer release...end");
	}

	/**
	 * Runs the exit sequence once: firstExit stays false for the rest of this activity. It is
	 * called from onStop, requestRelease and parseIntent.
	 */
	public synchronized void exitPlayer(final boolean initiative,
			boolean completed, final boolean error,
			final boolean isPostHandlerToFinish) {
		// Every call after the first returns without doing anything.
		if (firstExit) {
			firstExit = false;
			// An error exit keeps the toast just sent; its release() clears the handler 2 s later.
			if (!error) {
				SkyPlayerUtil.getInstance().UIHandler.removeCallbacksAndMessages(null);
			}
			// While this is true, onNewIntent drops intents. release() sets it back to false.
			PlayerApplication.IS_EXIT_PLAYER = true;
			PlayerApplication.ENABLE_KEY_DOWN = false;
			// A null director means playback never started, so the timer stop and the playback
			// stop are skipped.
			if (PlayerApplication.director != null) {
				PlayerApplication.director.stopTimeTask();
				SkyPlayer.getInstance().getCommonApi().stop(completed);
			}
			// Example: onStop passes initiative=false, which broadcasts PASSIVE_EXITED unless
			// IS_STOP_API is set. parseIntent passes initiative=true, which broadcasts
			// INITIATIVE_EXITED only while the window has focus.
			if (PlayerApplication.IS_STOP_API == false) {
				if (initiative && PlayerApplication.HAS_FOCUS)
				{
					SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_INITIATIVE_EXITED);
				} else {
					SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PASSIVE_EXITED);
				}
			} else {
				SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_INITIATIVE_EXITED);
			}
			SkyLogger.d("Su", ">Su<   SkyPlayer is exitPlayer");
			if (error) {
				// The error path waits 2 s on a new thread, then releases and finishes from that
				// thread.
				new Thread() {

					@Override
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						release();
						if (isPostHandlerToFinish == true) {
							SkyPlayerUtil.getInstance().UIHandler
									.sendEmptyMessage(SkyPlayerUtil.STOP_MUSIC_PLAYER);
						} else {
							finish();
						}
					}
				}.start();
			} else {
				// Here release runs synchronously under the lock. The STOP_MUSIC_PLAYER message is
				// sent after release has cleared UIHandler, so the message is not removed.
				release();
				if (isPostHandlerToFinish == true) {
					SkyPlayerUtil.getInstance().UIHandler
							.sendEmptyMessage(SkyPlayerUtil.STOP_MUSIC_PLAYER);
				} else {
					finish();
				}

			}

		}
	}

	@Override
	protected void onDestroy() {
		SkyLogger.d("Su", "MusicPlayer onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		SkyLogger.d("Su", "MusicPlayer onPause");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		SkyLogger.d("Su", "MusicPlayer onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		SkyLogger.d("Su", "MusicPlayer onResume");
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// exitPlayer reads HAS_FOCUS to choose between the initiative and passive exit states.
		PlayerApplication.HAS_FOCUS = hasFocus;
		super.onWindowFocusChanged(hasFocus);
	}


	/**
	 * Commands are forwarded only before exit begins. After that, null is returned and the command
	 * is dropped. The log shows fromtarget's text after its last dot.
	 */
	public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
		if (firstExit) {
			SkyLogger.d("Su",
					">Su<  onHandler  fromtarget = "
							+ fromtarget.substring(fromtarget.lastIndexOf(".") + 1));
			return SkyPlayerHandler.getInstance().onHandler(cmd, body);
		} else {
			return null;
		}
	}

	@Override
	public byte[] requestPause(String fromtarget, String cmd, byte[] body) {
		return null;
	}

	@Override
	public byte[] requestResume(String fromtarget, String cmd, byte[] body) {
		return null;
	}

	@Override
	public byte[] requestRelease(String fromtarget, String cmd, byte[] body) {
		// An external release request exits as passive, the same as onStop.
		SkyLogger.d("Su", ">Su<  this  is  requestRelease");
		exitPlayer(false, false, false, false);
		return null;
	}

	@Override
	public byte[] requestStartToVisible(String fromtarget, String cmd,
			byte[] body) {
		return null;
	}

	@Override
	public byte[] requestStartToForground(String fromtarget, String cmd,
			byte[] body) {
		return null;
	}

	@Override
	protected void onStop() {
		SkyLogger.d("Su", "SkyMusicPlayer onStop");
		super.onStop();
		// Leaving the foreground ends the player. If an exit has already run, this call does
		// nothing.
		exitPlayer(false, false, false, false);
	}

	@Override
	public void finish() {
		super.finish();
		SkyLogger.d("Su", "SkyMusicPlayer finish");
	}

	@Override
	public void onResult(String fromtarget, String cmd, byte[] body) {

	}
}

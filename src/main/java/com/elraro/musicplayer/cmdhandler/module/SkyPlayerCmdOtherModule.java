/*
 * Registers this module's command handlers, each an anonymous SkyPlayerCmdFunction passed to
 * regFunction under a command-name string, so init must run before any of them exist. The yaw
 * gestures skip to the next or previous track. Media-removed notices are accepted and ignored.
 * Touch events arrive as parcel bytes, are rebuilt into a MotionEvent and are posted to the UI
 * handler. Network-state changes show or hide a toast during online video. Every handler returns
 * null. The instance is a lazily created singleton obtained through getInstance.
 */
package com.elraro.musicplayer.cmdhandler.module;

import android.os.Message;
import android.os.Parcel;
import android.view.MotionEvent;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.musicplayer.PlayerApplication;
import com.elraro.musicplayer.cmdhandler.module.function.SkyPlayerCmdFunction;
import com.elraro.musicplayer.framework.PlayerUIControl;
import com.elraro.musicplayer.framework.SkyPlayerCmdModual;
import com.elraro.musicplayer.utils.SkyPlayerUtil;
import com.elraro.net.command.TCNetworkBroadcast;
import com.elraro.net.define.NetworkDefs;
import com.elraro.system.command.TCSystemDefs;

public class SkyPlayerCmdOtherModule extends SkyPlayerCmdModual {
	private static SkyPlayerCmdOtherModule instance = null;

	public static SkyPlayerCmdOtherModule getInstance() {
		if (instance == null) {
			instance = new SkyPlayerCmdOtherModule();
		}
		return instance;
	}

	private SkyPlayerCmdOtherModule() {
	};

	@Override
	public void init() {
		regFunction("FreeSpaceGestures_CMD_YAW_RIGHT", new SkyPlayerCmdFunction() {
			@Override
			public byte[] config(byte[] value) {
				// Both conditions must hold: mouse keys enabled and the current type MUSIC_LOCAL;
				// in any other case the gesture does nothing.
				if (PlayerApplication.ENABLE_MOUSE_KEY) {
					if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL) {
						SkyPlayerCmdControlModule.playNext();
					}
				}
				return null;
			}
		});
		regFunction("FreeSpaceGestures_CMD_YAW_LEFT", new SkyPlayerCmdFunction() {
			@Override
			public byte[] config(byte[] value) {
				if (PlayerApplication.ENABLE_MOUSE_KEY) {
					if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL) {
						SkyPlayerCmdControlModule.playLast();
					}
				}
				return null;
			}
		});
		// 媒体文件被移除的通知，目前不做处理
		regFunction(TCSystemDefs.TCSystemBroadcast.TC_SYSTEM_BROADCAST_MEDIA_REMOVED.toString(), new SkyPlayerCmdFunction() {
			@Override
			public byte[] config(byte[] value) {
				return null;
			}
		});

		regFunction("ON_TOUCH_EVENT", new SkyPlayerCmdFunction() {
			@Override
			public byte[] config(byte[] value) {
				// The payload is the raw bytes of a marshalled Parcel; after unmarshall the read
				// position sits at the end, so it is rewound to 0 before MotionEvent.CREATOR reads
				// it.
				Parcel p = Parcel.obtain();
				p.unmarshall(value, 0, value.length);
				p.setDataPosition(0);
				MotionEvent ev = MotionEvent.CREATOR.createFromParcel(p);
				SkyLogger.d("Su", ">Su<  ON_TOUCH_EVENT MotionEvent=" + ev.getAction());
				// The parcel is recycled once the event is read; the message carries only the
				// MotionEvent.
				p.recycle();
				Message msg = new Message();
				msg.what = SkyPlayerUtil.ON_TOUCH_KEY;
				msg.obj = ev;
				// Posting with what ON_TOUCH_KEY hands the event to whatever thread runs UIHandler
				// instead of handling it here.
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
				return null;
			}
		});

		regFunction(TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_CONNECTE_STATE_CHANGED.toString(), new SkyPlayerCmdFunction() {

			@Override
			public byte[] config(byte[] value) {
				// Only online video reacts; for other types the payload is not even deserialized.
				if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE) {
					NetworkDefs.NetworkState state = SkyObjectByteSerialzie.toObject(value, NetworkDefs.NetworkState.class);
					// DISCONNECT and DISCONNECTING show the disconnected toast, CONNECT_WAN hides
					// it, and any other state leaves the toast as it is.
					switch (state) {
					case DISCONNECT:
					case DISCONNECTING:
						PlayerUIControl.getInstance().showExitFocusToast("NETWORK_DISCONNECTED");
						break;
					case CONNECT_WAN:
						PlayerUIControl.getInstance().hideExitFocusToast();
						break;
					default:
						break;
					}
				}
				return null;
			}
		});
	}
}

/*
 * Registers two set-function handlers. One reads the payload's "value" string as a play-mode name
 * and applies it. The other reads an int "value" and jumps to that playlist index through
 * setPlayerList. enableListKey gates the jump: setPlayerList clears the flag on entry, and
 * SkyMusicLocalDirector.onPrepared sets it back to true. A second jump before the player is
 * prepared is therefore dropped.
 */
package com.elraro.musicplayer.cmdhandler.module;

import com.obbetia.framework.skysdk.util.SkyData;
import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.framework.player.define.SkyPlayerCmd;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.musicplayer.PlayerApplication;
import com.elraro.musicplayer.cmdhandler.module.function.SkyPlayerCmdFunction;
import com.elraro.musicplayer.framework.SkyPlayerCmdModual;

public class SkyPlayerCmdSetFunctionModule extends SkyPlayerCmdModual {
	private static SkyPlayerCmdSetFunctionModule instance = null;

	public static SkyPlayerCmdSetFunctionModule getInstance() {
		if (instance == null) {
			instance = new SkyPlayerCmdSetFunctionModule();
		}
		return instance;
	}

	private SkyPlayerCmdSetFunctionModule() {
	};

	public static boolean enableListKey = true;

	@Override
	public void init() {
		regFunction(SkyPlayerCmd.SetFunctionEnum.set_current_play_mode.toString(), new SkyPlayerCmdFunction() {
			@Override
			public byte[] config(byte[] value) {
				SkyData skyData = new SkyData(value);
				// valueOf throws IllegalArgumentException when the string names no SkyPlayMode
				// constant.
				SkyPlayerUtils.SkyPlayMode mode = SkyPlayerUtils.SkyPlayMode.valueOf(skyData.getString("value"));
				SkyPlayer.getInstance().getCommonApi().setPlayMode(mode);
				return null;
			}
		});

		regFunction(SkyPlayerCmd.SetFunctionEnum.set_play_list_item.toString(), new SkyPlayerCmdFunction() {
			@Override
			public byte[] config(byte[] value) {
				setPlayerList(new SkyData(value).getInt("value"));
				return null;
			}
		});
	}

	public static void setPlayerList(int index) {
		// Order matters: the director's timer stops and the current playback is released before
		// the new index is played; the flag is cleared first so repeated list keys are ignored
		// until onPrepared.
		if (enableListKey) {
			enableListKey = false;
			PlayerApplication.director.stopTimeTask();
			SkyPlayer.getInstance().getCommonApi().release(false);
			SkyPlayer.getInstance().getCommonApi().playIndexPlayerItem(index);
		}
	}
}

// Stand-in for the TV's native player: only the resume position it is given is kept.
package com.elraro.framework.player.kernel.jni;

public class SkyBjPlayer {

	/** The native side keeps one resume position for every handle. */
	private static int seekPos;

	/** The flag is a mode of the native player that this stand-in does not need. */
	public SkyBjPlayer(boolean flag) {
	}

	/** Keeps the position (ms) to resume from; returns it. */
	public int setSeekPos(int pos) {
		seekPos = pos;
		return seekPos;
	}

	public static int getSeekPos() {
		return seekPos;
	}
}

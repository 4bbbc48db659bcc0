// Stand-in for the TV's native player: the player hands it a resume position, which only the
// native side would use; here there is none, so the position is dropped.
package com.elraro.framework.player.kernel.jni;

public class SkyBjPlayer {

	/** The flag is a mode of the native player that this stand-in does not need. */
	public SkyBjPlayer(boolean flag) {
	}

	/** The position (ms) to resume from. */
	public void setSeekPos(int pos) {
	}
}

// Stand-in for the voice assistant's scene API: an app registers its listener; the assistant side
// (on the host, a launcher or test) asks it for its commands and delivers recognised ones.
package com.iflytek.xiri.scene;

import android.content.Context;
import android.content.Intent;

public class Scene {

	/** The scene registered last, the one the assistant talks to. */
	private static Scene active;

	private ISceneListener listener;

	public Scene(Context context) {
	}

	public void init(ISceneListener listener) {
		this.listener = listener;
		active = this;
	}

	public void release() {
		listener = null;
		if (active == this)
			active = null;
	}

	/** Assistant side: hands a recognised command to the registered listener; false if none. */
	public static boolean execute(Intent intent) {
		if (active == null)
			return false;
		active.listener.onExecute(intent);
		return true;
	}

	/** Assistant side: the registered listener's scene JSON, or null if none is registered. */
	public static String query() {
		return active == null ? null : active.listener.onQuery();
	}
}

// Stand-in for the voice assistant's scene listener, implemented by an app's voice scene.
package com.iflytek.xiri.scene;

import android.content.Intent;

public interface ISceneListener {

	/** A recognised command of the scene, with extras such as _scene, _command and _action. */
	void onExecute(Intent intent);

	/** The scene's commands and phrases as JSON. */
	String onQuery();
}

package com.elraro.framework.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbetia.framework.skysdk.ipc.SkyContext;

/**
 * Values the player keeps across runs, in the app's shared preferences.
 */
public class SkyShareData {

	private static final String PREFS_NAME = "sky_player";

	public static void setSharedValue(String key, String value) {
		SharedPreferences prefs = getPrefs();
		if (prefs != null) {
			prefs.edit().putString(key, value).commit();
		}
	}

	/** "" when nothing is stored, or no app context is known yet. */
	public static String getSharedValue(String key) {
		SharedPreferences prefs = getPrefs();
		return prefs == null ? "" : prefs.getString(key, "");
	}

	private static SharedPreferences getPrefs() {
		Context context = SkyContext.context;
		if (context == null) {
			return null;
		}
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}

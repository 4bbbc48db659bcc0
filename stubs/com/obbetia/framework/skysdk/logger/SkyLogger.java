// Stand-in for the TV system's app SDK (logger): app logging.
package com.obbetia.framework.skysdk.logger;

import android.util.Log;

/** Writes to the Android log. */
public class SkyLogger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}

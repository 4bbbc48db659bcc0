package com.obbetia.logsdk.logger;

import android.util.Log;

/**
 * The log SDK's own log output, over android.util.Log.
 */
public class Logger {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

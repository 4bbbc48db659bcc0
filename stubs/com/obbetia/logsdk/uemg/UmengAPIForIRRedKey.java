// Stand-in for the analytics service's API (IR remote key events): each event is logged, one line a call.
package com.obbetia.logsdk.uemg;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/** Logs each event with its arguments (a Context argument is not logged). */
public class UmengAPIForIRRedKey {

	private static final String TAG = "Umeng";

	private static void log(String event, Object... args) {
		Log.i(TAG, event + " " + Arrays.asList(args));
	}

	public static void appInit(Context c) { log("appInit"); }
	public static void appDebugInit(Context c) { log("appDebugInit"); }
	public static void pageStart(String page) { log("pageStart", page); }
	public static void pageEnd(String page) { log("pageEnd", page); }
	public static void pageResume(Context c) { log("pageResume"); }
	public static void pagePause(Context c) { log("pagePause"); }
	public static void addElectrical(Context c, String electrical) { log("addElectrical", electrical); }
	public static void addBrand(Context c, String electrical, String brand) { log("addBrand", electrical, brand); }
	public static void selectAdapter(Context c, String electrical, int index) { log("selectAdapter", electrical, index); }
	public static void moreHit(Context c, String module, String value) { log("moreHit", module, value); }
}

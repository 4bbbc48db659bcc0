// Stand-in for the analytics service's API (IR remote key events): each event is logged, one line a call.
package com.obbetia.logsdk.uemg;

import android.content.Context;

/** Logs each event with its arguments (a Context argument is not logged). */
public class UmengAPIForIRRedKey {

	public static void appInit(Context c) { UmengAPIForAppStore.log("appInit"); }
	public static void appDebugInit(Context c) { UmengAPIForAppStore.log("appDebugInit"); }
	public static void pageStart(String page) { UmengAPIForAppStore.log("pageStart", page); }
	public static void pageEnd(String page) { UmengAPIForAppStore.log("pageEnd", page); }
	public static void pageResume(Context c) { UmengAPIForAppStore.log("pageResume"); }
	public static void pagePause(Context c) { UmengAPIForAppStore.log("pagePause"); }
	public static void addElectrical(Context c, String electrical) { UmengAPIForAppStore.log("addElectrical", electrical); }
	public static void addBrand(Context c, String electrical, String brand) { UmengAPIForAppStore.log("addBrand", electrical, brand); }
	public static void selectAdapter(Context c, String electrical, int index) { UmengAPIForAppStore.log("selectAdapter", electrical, index); }
	public static void moreHit(Context c, String module, String value) { UmengAPIForAppStore.log("moreHit", module, value); }
}

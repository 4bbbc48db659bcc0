// Stand-in for the analytics service's API (app store events): each event is logged, one line a call.
package com.obbetia.logsdk.uemg;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/** Logs each event with its arguments (a Context argument is not logged). */
public class UmengAPIForAppStore {

	private static final String TAG = "Umeng";

	/** One log line an event, also for UmengAPIForIRRedKey. */
	static void log(String event, Object... args) {
		Log.i(TAG, event + " " + Arrays.asList(args));
	}

	public static void appInit(Context c) { log("appInit"); }
	public static void appDebugInit(Context c) { log("appDebugInit"); }
	public static void pageStart(String page) { log("pageStart", page); }
	public static void pageEnd(String page) { log("pageEnd", page); }
	public static void pageResume() { log("pageResume"); }
	public static void pagePause() { log("pagePause"); }
	public static void btnClick(String module, int appId, String appName, String btn) { log("btnClick", module, appId, appName, btn); }
	public static void partClick(String module, int partIndex, String partId, String partName) { log("partClick", module, partIndex, partId, partName); }
	public static void hotSearchClick(int hitIndex, int hitId, String hitName) { log("hotSearchClick", hitIndex, hitId, hitName); }
	public static void searchClick(String key) { log("searchClick", key); }
	public static void searchResult(String key, int resultCount) { log("searchResult", key, resultCount); }
	public static void searchResultHit(String key, int hitIndex, int hitId, String hitName) { log("searchResultHit", key, hitIndex, hitId, hitName); }
	public static void downloadListClick(String item, String status) { log("downloadListClick", item, status); }
	public static void appStatus(int appId, String appName, String action) { log("appStatus", appId, appName, action); }
	public static void appThirdPartyInfo() { log("appThirdPartyInfo"); }
	public static void appThirdPartyPlayerStart(long time, String party, String url) { log("appThirdPartyPlayerStart", time, party, url); }
	public static void appThirdPartyPlayerEnd(long time, String party, String url) { log("appThirdPartyPlayerEnd", time, party, url); }
	public static void appThirdPartyList(List<String> packages) { log("appThirdPartyList", packages); }
	public static void upgradeClick(String status) { log("upgradeClick", status); }
	public static void desktopStartTime(int timelong) { log("desktopStartTime", timelong); }
	public static void shortcutsOpen(int row, int colum, int appId, String appPackage, String appName) { log("shortcutsOpen", row, colum, appId, appPackage, appName); }
	public static void shortcutsCount(int row, int count) { log("shortcutsCount", row, count); }
	public static void shortcutsAdd(int row, int colum, int appId, String appPackage, String appName, String from) { log("shortcutsAdd", row, colum, appId, appPackage, appName, from); }
	public static void shortcutsRemove(int row, int colum, int appId, String appPackage, String appName) { log("shortcutsRemove", row, colum, appId, appPackage, appName); }
	public static void appStartPath(String path, int appId, String appPackage, String appName) { log("appStartPath", path, appId, appPackage, appName); }
	public static void leftMenuClick() { log("leftMenuClick"); }
	public static void leftMenuModuleClick(String module) { log("leftMenuModuleClick", module); }
	public static void selfStart(String action) { log("selfStart", action); }
	public static void userUpgrade(String path) { log("userUpgrade", path); }
	public static void toSetWallpaper() { log("toSetWallpaper"); }
	public static void SelfWallpaperClick(String paper) { log("SelfWallpaperClick", paper); }
	public static void RecommendWallpaperClick(String paper) { log("RecommendWallpaperClick", paper); }
	public static void appStoreStartPath(String path) { log("appStoreStartPath", path); }
	public static void codeTimelong(int timelong) { log("codeTimelong", timelong); }
	public static void reportError(Throwable e) { log("reportError", e); }
	public static void reportError(String e) { log("reportError", e); }
	public static void reportInterfaceError(String url, String msg) { log("reportInterfaceError", url, msg); }
	public static void appStatusNew(int appId, String appPackage, String appName, String status, String msg) { log("appStatusNew", appId, appPackage, appName, status, msg); }
	public static void gameCenterStart(String begin, String end, String timelong) { log("gameCenterStart", begin, end, timelong); }
	public static void handShankUse() { log("handShankUse"); }
	public static void uiClickCount(String index, String module) { log("uiClickCount", index, module); }
	public static void gameVideoPlay(String appPackage, String appName, String rsName, String timelong) { log("gameVideoPlay", appPackage, appName, rsName, timelong); }
	public static void gameDetailPage(String isVideo, String appPackage, String appName, String rsName) { log("gameDetailPage", isVideo, appPackage, appName, rsName); }
	public static void adClickCount(String adSpace, String content) { log("adClickCount", adSpace, content); }
	public static void centerStart(String centerId, long begin) { log("centerStart", centerId, begin); }
	public static void centerStop(String centerId, long begin, long end, int timelong) { log("centerStop", centerId, begin, end, timelong); }
	public static void centerAppStart(String centerId, String appName, String appPackage, long begin) { log("centerAppStart", centerId, appName, appPackage, begin); }
}

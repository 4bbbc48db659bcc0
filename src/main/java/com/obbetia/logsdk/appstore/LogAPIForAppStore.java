/*
 * Forwards app-store analytics events, by static calls with no state of its own, to two backends:
 * UmengAPIForAppStore and SkyAPIForAppStore. appInit or appDebugInit sets up both backends and
 * sends the start event, and appStop is meant to be called before the app exits. Most event
 * methods pass the same arguments to both backends, but some reach only one. Several methods in
 * the later block send to UmengAPIForAppStore and otherwise only write a local Logger line. Some
 * methods turn numbers into decimal strings before forwarding them.
 */
package com.obbetia.logsdk.appstore;

import android.content.Context;

import com.obbetia.logsdk.logger.Logger;
import com.obbetia.logsdk.sky.SkyAPIForAppStore;
import com.obbetia.logsdk.uemg.UmengAPIForAppStore;

import java.util.List;

/**
 * 基于日志系统的埋点类(应用库)
 * <p>
 * 本类由友盟和神数的日志系统共用
 * </p>
 * 
 */
public class LogAPIForAppStore {

	/**
	 * 初始化日志系统
	 * <p>
	 * 项目开始启动时调用
	 * </p>
	 * 
	 * @param con
	 *            上下文对象context
	 * @param mac
	 *            网卡mac地址
	 * @param uid
	 *            cpu id
	 * @param version
	 *            当前版本号
	 */
	public static void appInit(Context con, String mac, String uid,
			String version, String channel, String brand, String model) {
		// The Umeng side gets only the context; mac, uid, version, channel, brand and model reach
		// only the Sky side. Init runs before appStart, so the Sky side is configured before it
		// gets the start event.
		UmengAPIForAppStore.appInit(con);
		SkyAPIForAppStore.Init(con, mac, uid, version, channel, brand, model);
		SkyAPIForAppStore.appStart();// app启动
	}

	/**
	 * Same sequence as appInit except for the Umeng call; the Sky calls are identical, so debug
	 * mode affects only the Umeng side.
	 */
	public static void appDebugInit(Context con, String mac, String uid,
			String version, String channel, String brand, String model) {
		UmengAPIForAppStore.appDebugInit(con);
		SkyAPIForAppStore.Init(con, mac, uid, version, channel, brand, model);
		SkyAPIForAppStore.appStart();
	}

	/**
	 * 停止日志服务
	 * <p>
	 * 须在项目退出前调用
	 * </p>
	 */
	public static void appStop() {
		// Only the Sky side gets a stop call; nothing on the Umeng side is called on exit here.
		SkyAPIForAppStore.appStop();
	}

	// ///////////////////////////////////页面统计////////////////////////////////

	/**
	 * 记录页面
	 * <p>
	 * 页面开始显示时需要调用
	 * </p>
	 * 
	 * @param pageName
	 *            页面名称
	 */
	public static void pageStart(String pageName) {
		// pageStart and pageEnd reach only the Umeng side; the Sky side records pages only through
		// pageResume and pagePause.
		UmengAPIForAppStore.pageStart(pageName);
	}

	/**
	 * 记录页面
	 * <p>
	 * 页面退出时需要调用
	 * </p>
	 * 
	 * @param pageName
	 *            页面名称
	 */
	public static void pageEnd(String pageName) {
		UmengAPIForAppStore.pageEnd(pageName);
	}

	/**
	 * 记录页面恢复显示
	 * <p>
	 * 页面开始显示时需要调用
	 * </p>
	 * 
	 * @param pageName
	 *            页面名称
	 */
	public static void pageResume(String pageName) {
		// The Umeng call takes no page name; pageName is forwarded only to the Sky side.
		UmengAPIForAppStore.pageResume();
		SkyAPIForAppStore.pageResume(pageName);
	}

	/**
	 * 记录页面暂停显示
	 * <p>
	 * 页面退出时需要调用
	 * </p>
	 * 
	 * @param pageName
	 *            页面名称
	 */
	public static void pagePause(String pageName) {
		UmengAPIForAppStore.pagePause();
		SkyAPIForAppStore.pagePause(pageName);
	}

	/**
	 * Both sides get the same four arguments in the same order; the Sky-side methods in this class
	 * mostly carry an AS prefix.
	 */
	public static void btnClick(String module, int appId, String appName,
			String btn) {
		UmengAPIForAppStore.btnClick(module, appId, appName, btn);
		SkyAPIForAppStore.ASBtnClick(module, appId, appName, btn);
	}

	public static void partClick(String module, int partIndex, String partId,
			String partName) {
		UmengAPIForAppStore.partClick(module, partIndex, partId, partName);
		SkyAPIForAppStore.ASPartClick(module, partIndex, partId, partName);
	}

	/**
	 * The Sky side gets only hitName, as a search key, so a hot-search hit is logged there through
	 * the same call as a typed search in searchClick; hitIndex and hitId reach only the Umeng
	 * side.
	 */
	public static void hotSearchClick(int hitIndex, int hitId, String hitName) {
		UmengAPIForAppStore.hotSearchClick(hitIndex, hitId, hitName);
		SkyAPIForAppStore.ASSearchKey(hitName);
	}

	public static void searchClick(String key) {
		UmengAPIForAppStore.searchClick(key);
		SkyAPIForAppStore.ASSearchKey(key);
	}

	public static void searchResult(String key, int resultCount) {
		UmengAPIForAppStore.searchResult(key, resultCount);
		SkyAPIForAppStore.ASSearchResult(key, resultCount);
	}

	public static void searchResultHit(String key, int hitIndex, int hitId,
			String hitName) {
		UmengAPIForAppStore.searchResultHit(key, hitIndex, hitId, hitName);
		// The Sky side takes the arguments in a different order, with the name before the id:
		// (key, hitIndex, hitName, hitId).
		SkyAPIForAppStore.ASSechResClick(key, hitIndex, hitName, hitId);
	}

	public static void downloadListClick(String item, String status) {
		// Download-list clicks go only to the Umeng side.
		UmengAPIForAppStore.downloadListClick(item, status);
	}

	public static void appStatus(int appId, String appName, String action) {
		UmengAPIForAppStore.appStatus(appId, appName, action);
		SkyAPIForAppStore.ASAppStatus(appId, appName, action);
	}

	public static void appThirdPartyInfo() {
		UmengAPIForAppStore.appThirdPartyInfo();
		SkyAPIForAppStore.ASAppThirdPartyInfo();
	}

	public static void appThirdPartyPlayerStart(long startTime,
			String pushParty, String url) {
		UmengAPIForAppStore.appThirdPartyPlayerStart(startTime, pushParty, url);
		SkyAPIForAppStore.ASAppThirdPartyPlayerStart(startTime, pushParty, url);
	}

	public static void appThirdPartyPlayerEnd(long endTime, String pushParty,
			String url) {
		UmengAPIForAppStore.appThirdPartyPlayerEnd(endTime, pushParty, url);
		SkyAPIForAppStore.ASAppThirdPartyPlayerEnd(endTime, pushParty, url);
	}

	public static void appThirdPartyList(List<String> appPackages) {
		UmengAPIForAppStore.appThirdPartyList(appPackages);
		SkyAPIForAppStore.ASAppThirdPartyList(appPackages);
	}

	// 应用自升级统计
	public static void upgradeClick(String status) {
		UmengAPIForAppStore.upgradeClick(status);
		// The Sky side gets this as a generic button click with module "Upgrade", appId 0 and an
		// empty app name, and the status as the button. For example, upgradeClick("ok") sends
		// ASBtnClick("Upgrade", 0, "", "ok").
		SkyAPIForAppStore.ASBtnClick("Upgrade", 0, "", status);
	}

	// 控制台启动时间
	public static void desktopStartTime(int timelong) {
		UmengAPIForAppStore.desktopStartTime(timelong);
		SkyAPIForAppStore.ASDesktopStartTime(timelong);
	}

	public static void shortcutsOpen(int row, int colum, int appId,
			String appPackage, String appName) {
		UmengAPIForAppStore.shortcutsOpen(row, colum, appId, appPackage,
				appName);
		SkyAPIForAppStore.ASShortcutsOpen(row, colum, appId, appPackage,
				appName);
	}

	public static void shortcutsCount(int row, int count) {
		UmengAPIForAppStore.shortcutsCount(row, count);
		SkyAPIForAppStore.ASShortcutsCount(row, count);
	}

	public static void shortcutsAdd(int row, int colum, int appId,
			String appPackage, String appName, String path) {
		UmengAPIForAppStore.shortcutsAdd(row, colum, appId, appPackage,
				appName, path);
		SkyAPIForAppStore.ASShortcutsAdd(row, colum, appId, appPackage,
				appName, path);
	}

	public static void shortcutsRemove(int row, int colum, int appId,
			String appPackage, String appName) {
		UmengAPIForAppStore.shortcutsRemove(row, colum, appId, appPackage,
				appName);
		SkyAPIForAppStore.ASShortcutsRemove(row, colum, appId, appPackage,
				appName);
	}

	public static void appStartPath(String path, int appId, String appPackage,
			String appName) {
		UmengAPIForAppStore.appStartPath(path, appId, appPackage, appName);
		SkyAPIForAppStore.ASAppStartPath(path, appId, appPackage, appName);
	}

	// ///////////////应用商店新增统计//////////////////////
	
	public static void leftMenuClick() {
		// From here through both reportError overloads, each event goes to the Umeng side and is
		// otherwise only written to the local log with Logger.i; nothing reaches
		// SkyAPIForAppStore.
		UmengAPIForAppStore.leftMenuClick();
		Logger.i("shenshu", "submit : leftMenuClick ");
	}

	public static void leftMenuModuleClick(String module) {
		UmengAPIForAppStore.leftMenuModuleClick(module);
		Logger.i("shenshu", "submit : leftMenuModuleClick, " + module);
	}

	public static void selfStart(String action) {
		UmengAPIForAppStore.selfStart(action);
		Logger.i("shenshu", "submit : selfStart, " + action);
	}

	public static void userUpgrade(String path) {
		UmengAPIForAppStore.userUpgrade(path);
		Logger.i("shenshu", "submit : userUpgrade, " + path);
	}

	public static void toSetWallpaper() {
		UmengAPIForAppStore.toSetWallpaper();
		Logger.i("shenshu", "submit : toSetWallpaper ");
	}

	public static void SelfWallpaperClick(String paper) {
		UmengAPIForAppStore.SelfWallpaperClick(paper);
		Logger.i("shenshu", "submit : SelfWallpaperClick, " + paper);
	}

	public static void RecommendWallpaperClick(String paper) {
		UmengAPIForAppStore.RecommendWallpaperClick(paper);
		Logger.i("shenshu", "submit : RecommendWallpaperClick, " + paper);
	}

	public static void appStoreStartPath(String path) {
		UmengAPIForAppStore.appStoreStartPath(path);
		Logger.i("shenshu", "submit : appStoreStartPath, " + path);
	}

	public static void codeTimelong(int timelong) {
		UmengAPIForAppStore.codeTimelong(timelong);
		Logger.i("shenshu", "submit : codeTimelong, " + timelong);
	}

	public static void reportError(Throwable e) {
		UmengAPIForAppStore.reportError(e);
		// getMessage is called on e after the Umeng call, so e must be non-null. A null message is
		// printed as "null" by the string concatenation.
		Logger.i("shenshu", "submit : reportError, " + e.getMessage());
	}

	public static void reportError(String e) {
		UmengAPIForAppStore.reportError(e);
		Logger.i("shenshu", "submit : reportError, " + e);
	}

	public static void reportInterfaceError(String interfaceUrl, String errorMsg) {
		UmengAPIForAppStore.reportInterfaceError(interfaceUrl, errorMsg);
		// Interface errors again reach both backends, unlike the reportError overloads above.
		SkyAPIForAppStore.reportInterfaceError(interfaceUrl, errorMsg);
	}

	public static void appStatusNew(int appId, String appPackage,
			String appName, String status, String msg) {
		UmengAPIForAppStore.appStatusNew(appId, appPackage, appName, status, msg);
		SkyAPIForAppStore.appStatusNew(appId, appPackage, appName, status, msg);
	}

	public static void AUIClickCount(String appPackage, String appName) {
		// Goes to the Sky side only; there is no Umeng call for this event.
		SkyAPIForAppStore.AUIClickCount(appPackage, appName);
	}

	public static void AModuleUseTimelong(String module, long startTime,
			long endTime, int timelong) {
		// This is Sky-only, and every number is sent as a decimal string. For example, startTime
		// 1000, endTime 4000 and timelong 3 become "1000", "4000" and "3".
		SkyAPIForAppStore.AModuleUseTimelong(module, String.valueOf(startTime),
				String.valueOf(endTime), String.valueOf(timelong));
	}
	
	//游戏中心记录用户数据
	public static void gameCenterStart(long beginTime, long endTime,
			int timelong) {
		// Both sides receive the three values as strings, converted once per call with
		// String.valueOf.
		UmengAPIForAppStore.gameCenterStart(String.valueOf(beginTime),
				String.valueOf(endTime), String.valueOf(timelong));
		SkyAPIForAppStore.gameCenterStart(String.valueOf(beginTime),
				String.valueOf(endTime), String.valueOf(timelong));
	}
	
	public static void handShankUse() {
		UmengAPIForAppStore.handShankUse();
		// Takes no arguments and passes none, so the two backends record only that the event
		// happened.
		SkyAPIForAppStore.handShankUse();
	}

	public static void uiClickCount(int index, String module) {
		// The index is converted before it is sent to both sides; for example, index 3 is sent as
		// "3" along with the module.
		UmengAPIForAppStore.uiClickCount(String.valueOf(index), module);
		SkyAPIForAppStore.uiClickCount(String.valueOf(index), module);
		
	}
	
	public static void gameVideoPlay(String appPackage, String appName,
			String rsName, int timelong) {
		UmengAPIForAppStore.gameVideoPlay(appPackage, appName, rsName, 
				String.valueOf(timelong));
		SkyAPIForAppStore.gameVideoPlay(appPackage, appName, rsName, 
				String.valueOf(timelong));
	}
	
	public static void gameDetailPage(int isVideo, String appPackage,
			String appName, String rsName) {
		// isVideo is an int here but is sent to both sides as its decimal string, so 1 becomes "1"
		// and 0 becomes "0".
		UmengAPIForAppStore.gameDetailPage(String.valueOf(isVideo),
				appPackage, appName, rsName);
		SkyAPIForAppStore.gameDetailPage(String.valueOf(isVideo),
				appPackage, appName, rsName);
	}
	
	public static void adClickCount(String adSpace, String content) {
		UmengAPIForAppStore.adClickCount(adSpace, content);
		// Ad clicks reach both backends with the same two strings in the same order.
		SkyAPIForAppStore.adClickCount(adSpace, content);
		
	}
	
	public static void centerStart(String centerID, long beginTime) {
		// The center methods pass times as raw longs and timelong as an int, unlike
		// gameCenterStart, which converts them to strings first.
		UmengAPIForAppStore.centerStart(centerID, beginTime);
		SkyAPIForAppStore.centerStart(centerID, beginTime);
	}
	
	public static void centerStop(String centerID, long beginTime, long endTime, int timelong) {
		// Both sides get beginTime, endTime and timelong; nothing here checks that timelong agrees
		// with endTime minus beginTime.
		UmengAPIForAppStore.centerStop(centerID, beginTime, endTime, timelong);
		SkyAPIForAppStore.centerStop(centerID, beginTime, endTime, timelong);
	}
	
	public static void centerAppStart(String centerID, String appName, String appPackage, long beginTime) {
		// The appName and appPackage order here is the reverse of appStartPath and the shortcut
		// methods, which take the package before the name.
		UmengAPIForAppStore.centerAppStart(centerID, appName, appPackage, beginTime);
		SkyAPIForAppStore.centerAppStart(centerID, appName, appPackage, beginTime);
	}
}

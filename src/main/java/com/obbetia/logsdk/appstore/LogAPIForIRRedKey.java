package com.obbetia.logsdk.appstore;

import android.content.Context;

import com.obbetia.logsdk.uemg.UmengAPIForIRRedKey;

/**
 * 基于日志系统的埋点类(红外学习)
 * <p>
 * 本类由友盟和神数的日志系统共用
 * </p>
 * 
 */
public class LogAPIForIRRedKey {
	/**
	 * 初始化日志系统
	 * <p>
	 * 项目开始启动时调用
	 * </p>
	 * 
	 * @param con
	 *            上下文对象context
	 */
	public static void appInit(Context con, String udid, String uuid,
			String phoneSysVersion, String phoneModel, String imei,
			String phoneMac, String appVersion) {
		// Only the context is used; udid, uuid and the other device fields are accepted but passed
		// nowhere.
		UmengAPIForIRRedKey.appInit(con);
	}

	public static void appDebugInit(Context con, String udid, String uuid,
			String phoneSysVersion, String phoneModel, String imei,
			String phoneMac, String appVersion) {
		// As appInit, but the Umeng side uses its debug initialisation; the device fields are
		// again unused.
		UmengAPIForIRRedKey.appDebugInit(con);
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
		UmengAPIForIRRedKey.pageStart(pageName);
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
		UmengAPIForIRRedKey.pageEnd(pageName);
	}

	/**
	 * 记录页面恢复显示
	 * <p>
	 * 页面开始显示时需要调用
	 * </p>
	 * 
	 * @param context
	 *            上下文对象
	 * @param pageName
	 *            页面名称
	 */
	public static void pageResume(Context context, String pageName) {
		// pageName is not forwarded; only the context reaches Umeng. pagePause behaves the same
		// way.
		UmengAPIForIRRedKey.pageResume(context);
	}

	/**
	 * 记录页面暂停显示
	 * <p>
	 * 页面退出时需要调用
	 * </p>
	 * 
	 * @param context
	 *            上下文对象
	 * @param pageName
	 *            页面名称
	 */
	public static void pagePause(Context context, String pageName) {
		UmengAPIForIRRedKey.pagePause(context);
	}

	public static void addElectrical(Context context, String electrical) {
		// All events in this class go to Umeng only, with the caller's context.
		UmengAPIForIRRedKey.addElectrical(context, electrical);
	}

	public static void addBrand(Context context, String electrical, String brand) {
		UmengAPIForIRRedKey.addBrand(context, electrical, brand);
	}

	public static void selectAdapter(Context context, String electrical,
			int index) {
		UmengAPIForIRRedKey.selectAdapter(context, electrical, index);
	}

	public static void moreHit(Context context, String module, String value) {
		UmengAPIForIRRedKey.moreHit(context, module, value);
	}
}

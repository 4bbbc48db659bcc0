/*
 * Keeps one process-wide SDK object. init creates each internal API class by reflection, gives it
 * the context and files it in a cache under the player type it reports. The typed getters look up
 * that cache by a fixed type and cast the result, so init must run before they can find a
 * registered API. Static fields hold the session, context and user settings that the rest of the
 * SDK reads.
 */
package com.elraro.framework.musicplayer;

import android.content.Context;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.musicplayer.api.internal.SkyCommonApi;
import com.elraro.framework.musicplayer.api.internal.SkyMusicLocalApi;
import com.elraro.framework.musicplayer.api.internal.SkyMusicOnlineApi;
import com.elraro.framework.player.utils.SkyPlayerCache;
import com.elraro.framework.player.utils.SkyPlayerUtils;

/**
 * 整体播放器应该这么规划： 1. 支持用户自己定义的同类型接口注册到SDK 2. SDK 内部可达播放器之间的管理　
 *
 */
public class SkyPlayer {

	private static SkyPlayer instance = null; // 单例管理 SDK
	public static String SESSION = "";
	public static Context CONTEXT = null;
	public static boolean LIST_PLAY = false;
	public static String USER_ID = "";
	public static String PLATFORM = "";
	public static String APP_ID = "";
	public static boolean VIP = false;
	public static String QQ_ID = "";

	/**
	 * Each class here needs a no-argument constructor, because init builds it with newInstance;
	 * the array order is the order of registration.
	 */
	private final Class<?>[] apiclazz = { SkyCommonApi.class,
			SkyMusicLocalApi.class, SkyMusicOnlineApi.class };
	private SkyPlayerCache<SkyPlayerUtils.SkyPlayerType, SkyPlayerInternalApi> apiCache = new SkyPlayerCache<SkyPlayerUtils.SkyPlayerType, SkyPlayerInternalApi>(); // 缓存各个子 Api 信息

	public static SkyPlayer getInstance() {
		// The lock lets only one instance be created even when threads race on the first call.
		synchronized (SkyPlayer.class) {
			if (instance == null)
				instance = new SkyPlayer();
		}
		return instance;
	}

	private SkyPlayer() {
		SkyLogger.d("ZC", ">ZC<   this  is   SkyPlayerSDK");
	}

	/*
	 * 初始化
	 */
	public void init(Context context) {
		CONTEXT = context;
		// A class that fails to instantiate is logged and skipped, so the classes after it still
		// register.
		for (Class<?> clazz : apiclazz) {
			try {
				SkyPlayerInternalApi api = (SkyPlayerInternalApi) clazz
						.newInstance();
				api.instance(context);
				// The key comes from the API itself, not from its position in apiclazz, so a
				// getter finds an API only if its reported type matches the type that getter asks
				// for.
				apiCache.add(api.getPlayerType(), api);

			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置session
	 * 
	 * @param session
	 */
	public void setSession(String session) {
		SESSION = session;
	}

	/*
	 * 获取各个子Api
	 */
	public SkyCommonApi getCommonApi() {
		// Looked up under IDLE, so this returns the common API only if that API reports IDLE from
		// getPlayerType.
		return (SkyCommonApi) apiCache.get(SkyPlayerUtils.SkyPlayerType.IDLE);
	}

	public SkyMusicLocalApi getMusicLocalApi() {
		return (SkyMusicLocalApi) apiCache.get(SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL);
	}

	public SkyMusicOnlineApi getMusicOnlineApi() {
		return (SkyMusicOnlineApi) apiCache.get(SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE);
	};

}

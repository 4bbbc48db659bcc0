package com.elraro.framework.musicplayer;

import java.util.HashMap;

/**
 * 播放器一些模块的功能     比如视频 动画 音频 文本 语音识别 语音合成 RSS定制 动态码流 urn kernel 等等
 * 不同的功能就加在不同的module下面
 *
 */
public abstract class SkyPlayerModule {
	
	/**
	 * 注册函数
	 */
	public abstract void init();
	
	protected HashMap<String, SkyPlayerFunction> functionList;
	
	public SkyPlayerModule() {
		functionList = new HashMap<String, SkyPlayerFunction>();
	}
	
	/**
	 * Returns the live map, so changes made by callers affect this module.
	 */
	public HashMap<String, SkyPlayerFunction> getList() {
		return functionList;
	}
	
	/**
	 * 清除所以的对象关系
	 */
	public void clear() {
		functionList.clear();
	}
	
	/**
	 * 注册一个配置
	 */
	public void regFunction(String configName, SkyPlayerFunction f) {
		// A later registration under the same name replaces the earlier one.
		removeFunction(configName);
		functionList.put(configName, f);
	}
	
	/**
	 * 移除一个配置
	 */
	public void removeFunction(String configName) {
		SkyPlayerFunction func = functionList.get(configName);
		if(func != null) 
			functionList.remove(configName);
	}
}

/*
 * Base for a named player function: the constructor stores the name, and subclasses supply
 * setConfig and getConfig.
 */
package com.elraro.framework.musicplayer;

public abstract class SkyPlayerFunction {
	
	public String functionName = null; 
	
	/**
	 * 设置播放器功能配置
	 */
	public abstract int setConfig();
	
	/**
	 * 获取播放器功能配置
	 */
	public abstract void getConfig();
	
	public SkyPlayerFunction(String name) {
		functionName = name;
	}
}

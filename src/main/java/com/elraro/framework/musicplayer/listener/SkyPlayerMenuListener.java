/*
 * Callback for menu actions, each named by a function name, with an optional int value.
 */
package com.elraro.framework.musicplayer.listener;

public interface SkyPlayerMenuListener {
	
	public abstract void callBack(String functionName);
	
	public abstract void callBack(String functionName, int funcitonValue);
}

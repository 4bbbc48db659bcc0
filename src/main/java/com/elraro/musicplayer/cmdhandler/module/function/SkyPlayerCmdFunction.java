/*
 * Handler contract: config takes command payload bytes, returns reply bytes.
 */
package com.elraro.musicplayer.cmdhandler.module.function;

public abstract class SkyPlayerCmdFunction {
	public abstract byte[] config(byte[] value);
}

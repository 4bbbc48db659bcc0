package com.elraro.musicplayer.cmdhandler;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.musicplayer.cmdhandler.module.SkyPlayerCmdControlModule;
import com.elraro.musicplayer.cmdhandler.module.SkyPlayerCmdGetFunctionModule;
import com.elraro.musicplayer.cmdhandler.module.SkyPlayerCmdOtherModule;
import com.elraro.musicplayer.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.musicplayer.cmdhandler.module.function.SkyPlayerCmdFunction;
import com.elraro.musicplayer.framework.SkyPlayerCmdModual;

import java.util.ArrayList;

/** 
 * Manages all command handlers in one place.
 * Current module including:
 * player control module
 * get some player info module
 * set player info  module
 * other player command module.
 * Each module contains many similar cmd functions.
 */
public class SkyPlayerHandler {
	
	private static SkyPlayerHandler instance;
	
	public static SkyPlayerHandler getInstance() {
		
		if(instance == null){
			
			instance = new SkyPlayerHandler();
		}
		
		return instance;
		
	}
	
	private SkyPlayerHandler(){}
	
	/**
	 * onHandler searches modules in the order they are added here, so if two modules register the
	 * same command name, the earlier one wins.
	 */
	private ArrayList<SkyPlayerCmdModual> cmdModuals = new ArrayList<SkyPlayerCmdModual>();
	
	/**
	 * This func used to init all sub moudales handled cmds.
	 */
	public void init(){
		
		// Each module is initialised before it is added, so its command map is filled before any
		// lookup. Until init() runs the list is empty, and every command returns null.
		SkyPlayerCmdControlModule.getInstance().init();
		cmdModuals.add(SkyPlayerCmdControlModule.getInstance());
		SkyPlayerCmdGetFunctionModule.getInstance().init();
		cmdModuals.add(SkyPlayerCmdGetFunctionModule.getInstance());
		SkyPlayerCmdSetFunctionModule.getInstance().init();
		cmdModuals.add(SkyPlayerCmdSetFunctionModule.getInstance());
		SkyPlayerCmdOtherModule.getInstance().init();
		cmdModuals.add(SkyPlayerCmdOtherModule.getInstance());
		
	}
	
	public synchronized void sendCommand(){};

	public synchronized void broadcast(){};

	public synchronized byte[] execCommand(){
		
		return null;		
	};
	
	/**
	 * Dispatches a command to the first module that handles it.
	 */
	public byte[] onHandler(String cmd, byte[] params){
		
		SkyLogger.d("Dev", ">Dev<  OnHandler  CMD = " + cmd);
		
		// Null comes back both when no module knows cmd and when the matched function returns
		// null. Callers cannot tell these apart.
		byte[] result = null;
		for(SkyPlayerCmdModual sub_module : cmdModuals){
			
			SkyPlayerCmdFunction subCmdFuntion = sub_module.getList().get(cmd);
			if(subCmdFuntion != null){
				
				result = subCmdFuntion.config(params);
				// Only the first matching function runs. Later modules are not consulted.
				break;
			}
		}
		
		return result;
	};

	

}

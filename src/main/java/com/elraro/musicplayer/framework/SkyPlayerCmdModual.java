/*
 * Base for command modules that keep a map from names to functions. Subclasses fill the map in
 * init by calling regFunction, and callers look functions up through getList.
 */
package com.elraro.musicplayer.framework;

import com.elraro.musicplayer.cmdhandler.module.function.SkyPlayerCmdFunction;

import java.util.HashMap;

/**
 * 模块基类
 */
public abstract class SkyPlayerCmdModual {
    
    protected HashMap<String, SkyPlayerCmdFunction> functionList = new HashMap<String, SkyPlayerCmdFunction>();// 一个全局存储该模块所有函数的功能
    
    /**
     * 获取列表
     */
    public HashMap<String, SkyPlayerCmdFunction> getList() {
        // Returns the module's own map, not a copy, so changes made through it affect this module.
        return functionList;
    }
    
    /**
     * 清空列表
     */
    public void clear() {
        functionList.clear();
    }
    
    /**
     * 注册用于处理配置信息的功能类
     * @param configName 配置文件名
     * @param function 该配置文件的功能类
     */
    public void regFunction(String configName, SkyPlayerCmdFunction function) {
        // Registering a name that already exists replaces the earlier function, so each name maps
        // to one function.
        removeFunction(configName);
        functionList.put(configName, function);
    }
    
    /**
     * 免注册用于处理配置信息的功能类
     * @param configName 配置文件名
     */
    public void removeFunction(String configName) {
        SkyPlayerCmdFunction func = functionList.get(configName);
        if (func != null)
            functionList.remove(configName);
    }
    
    /**
     * 初始化 在这里注册功能类
     */
    public abstract void init();
}

/*
 * Looks up a UI string by key in LogicTextAddon first; when that returns null or throws, it falls
 * back to LogicTextResource through SkyContext's context.
 */
package com.elraro.musicplayer.utils;

import com.obbetia.framework.skysdk.ipc.SkyContext;

public class SkyPlayerUIText {
    public static String getTextByKey(String key) {
        String text = null;
        try {
            text = LogicTextAddon.getInstance().getText(key);
            if (text != null) {
                return text;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return LogicTextResource.getInstance(SkyContext.context).getText(key);
    }
}

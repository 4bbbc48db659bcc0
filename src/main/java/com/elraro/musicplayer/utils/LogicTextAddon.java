package com.elraro.musicplayer.utils;

/**
 * Add-on texts that would override the resource texts. This build has no source of add-on texts
 * (none are installed), so getText always returns null and the resource text is used.
 */
public class LogicTextAddon {

    private static LogicTextAddon instance = null;

    public static synchronized LogicTextAddon getInstance() {
        if (instance == null) {
            instance = new LogicTextAddon();
        }
        return instance;
    }

    /** Always null: no add-on texts are installed. */
    public String getText(String key) {
        return null;
    }
}

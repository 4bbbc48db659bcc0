package com.elraro.musicplayer.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Texts from the app's string resources, looked up by resource name.
 */
public class LogicTextResource {

    private static LogicTextResource instance = null;
    private final Context context;

    private LogicTextResource(Context context) {
        this.context = context;
    }

    public static synchronized LogicTextResource getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new LogicTextResource(context);
        }
        return instance;
    }

    /**
     * The text of the string resource named key, "" when there is none.
     */
    public String getText(String key) {
        Resources res = context.getResources();
        int id = res.getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? "" : res.getString(id);
    }
}

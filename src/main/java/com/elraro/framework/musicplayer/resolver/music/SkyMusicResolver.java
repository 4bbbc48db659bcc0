/*
 * Loads a music URL resolver plugin through the inherited plugin manager and uses it to turn
 * source URLs into playable audio URLs. loadPlugin stores the path and class name that filepath()
 * and pluginClassName() hand back to the manager, then starts load(). Both load outcome callbacks
 * record whether a plugin was found and then set enableResolverUrl. getMusicResolverUrl polls that
 * flag every 100 ms until it is set, then asks the plugin for a URL. A null result means loading
 * failed, no plugin came back, or no SkyMusicResolverPlugin is held.
 */
package com.elraro.framework.musicplayer.resolver.music;

import android.content.Context;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.plugins.SkyPlugin;
import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.obbetia.framework.skysdk.plugins.SkyPluginManager;
import com.obbetia.framework.skysdk.plugins.SkyPluginParam;

import java.util.List;

public class SkyMusicResolver extends SkyPluginManager {

    /**
     * Single shared instance created lazily by getInstance; the constructor is public too, so
     * other instances can also exist.
     */
    private static SkyMusicResolver instance = null;

    private String path = "";

    private String pluginClassName = "";

    private SkyMusicResolverPlugin musicResolverPlugin;

    // Volatile: callers waiting in getMusicResolverUrl see it, and the plugin fields set before it,
    // once the loader thread sets it.
    private volatile boolean enableResolverUrl = false;

    private boolean loadedSuccess = false;

    public SkyMusicResolver(Context context) {
        super(context);
    }

    /**
     * Creates the instance on the first call with that call's context; later calls return the same
     * object and ignore their context argument.
     */
    public static SkyMusicResolver getInstance(Context context) {
        if (instance == null) {
            instance = new SkyMusicResolver(context);
        }
        return instance;
    }

    /**
     * enableResolverUrl is set only in the load callbacks, so callers of getMusicResolverUrl wait
     * until a load has reported its outcome.
     */
    public boolean loadPlugin(String path, String pluginClassName) {
        this.path = path;
        this.pluginClassName = pluginClassName;
        return load();
    }

    @Override
    public SkyPluginParam onPluginCallback(SkyPlugin plugin, String command, SkyPluginParam param) {
        return null;
    }

    @Override
    public boolean ready() {

        return false;
    }

    @Override
    protected String pluginClassName() {
        return pluginClassName;
    }

    @Override
    protected String filepath() {
        return path;
    }

    @Override
    protected void onPluginLoadedException(String filepath, Exception e) {
        // A failed load still sets the flag, so waiting callers stop polling and get null.
        loadedSuccess = false;
        enableResolverUrl = true;
        SkyLogger.d("ZC", ">ZC< Load  Music  Plugin  failed");

    }

    @Override
    protected void onPluginAllLoaded(List<SkyPlugin> pluginList) {

        // Only the first plugin in the list is used. loadedSuccess becomes true even when that
        // plugin is not a SkyMusicResolverPlugin; musicResolverPlugin then keeps its earlier
        // value.
        if (pluginList.size() > 0) {
            SkyPlugin skyPlugin = pluginList.get(0);
            if (skyPlugin != null) {

                SkyLogger.d("ZC", ">ZC<  Loaded plugin getName " + skyPlugin.getName());
                SkyLogger.d("ZC", ">ZC<  Loaded plugin getVersion " + skyPlugin.getVersion());

                if (skyPlugin instanceof SkyMusicResolverPlugin) {
                    musicResolverPlugin = (SkyMusicResolverPlugin) skyPlugin;
                }

                loadedSuccess = true;
            } else {
                loadedSuccess = false;
            }

        } else {
            loadedSuccess = false;
         
            SkyLogger.d("ZC", ">ZC<   onPluginAllLoaded Music plugin size = 0");
        }

        enableResolverUrl = true;
    }

    @Override
    protected void onPluginReleasedException(SkyPlugin plugin, SkyPluginException e) {
    }

    @Override
    protected void onPluginAllReleased() {
    }

    /**
     * Returns the plugin's audio play URL for sourceurl, or null when loading failed or no
     * resolver plugin is held.
     */
    public String getMusicResolverUrl(String sourceurl) {
        
        if (enableResolverUrl) {

            if (loadedSuccess) {
                if (musicResolverPlugin != null) {
                    return musicResolverPlugin.getMusicURLResult(sourceurl).getAudioPlayUlr();
                }

            } else {
                return null;
            }

        } else {
            // wait until plugin loading has finished
            while (!enableResolverUrl) {

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (loadedSuccess) {
                if (musicResolverPlugin != null) {
                    return musicResolverPlugin.getMusicURLResult(sourceurl).getAudioPlayUlr();
                }

            } else {
                return null;
            }
        }

        // Reached when loadedSuccess is true but musicResolverPlugin is null.
        return null;
    }
}

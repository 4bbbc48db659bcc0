// Stand-in for the TV system's app SDK (plugins): loads a plugin class from a jar file.
package com.obbetia.framework.skysdk.plugins;

import android.content.Context;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one plugin: the class pluginClassName() from the jar at filepath(), through a class
 * loader whose parent is this class's loader (the host here is the JVM), and reports the result
 * to onPluginAllLoaded or onPluginLoadedException.
 */
public abstract class SkyPluginManager {

	public SkyPluginManager(Context context) {
	}

	/** Loads and creates the plugin; false (after onPluginLoadedException) when that fails. */
	protected boolean load() {
		SkyPlugin plugin;
		try {
			URL jar = new File(filepath()).toURI().toURL();
			URLClassLoader loader = new URLClassLoader(new URL[] { jar }, SkyPluginManager.class.getClassLoader());
			Class<?> pluginClass = loader.loadClass(pluginClassName());
			plugin = (SkyPlugin) pluginClass.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			onPluginLoadedException(filepath(), e);
			return false;
		}
		List<SkyPlugin> plugins = new ArrayList<SkyPlugin>();
		plugins.add(plugin);
		onPluginAllLoaded(plugins);
		return true;
	}

	public abstract SkyPluginParam onPluginCallback(SkyPlugin plugin, String command, SkyPluginParam param);

	public abstract boolean ready();

	protected abstract String pluginClassName();

	protected abstract String filepath();

	protected abstract void onPluginLoadedException(String filepath, Exception e);

	protected abstract void onPluginAllLoaded(List<SkyPlugin> pluginList);

	protected abstract void onPluginReleasedException(SkyPlugin plugin, SkyPluginException e);

	protected abstract void onPluginAllReleased();
}

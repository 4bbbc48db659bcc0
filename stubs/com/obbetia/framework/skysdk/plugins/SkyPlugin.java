// Stand-in for the TV system's app SDK (plugins): the base of a loadable plugin.
package com.obbetia.framework.skysdk.plugins;

/** Base class of a plugin loaded from a jar by SkyPluginManager. */
public abstract class SkyPlugin {

	/** The plugin's simple class name. */
	public String getName() {
		return getClass().getSimpleName();
	}

	/** Implementation-Version from the manifest of the plugin's jar, "" when it has none. */
	public String getVersion() {
		Package pkg = getClass().getPackage();
		String version = pkg == null ? null : pkg.getImplementationVersion();
		return version == null ? "" : version;
	}
}

// Stand-in for the TV system's app SDK (plugins): a plugin failure.
package com.obbetia.framework.skysdk.plugins;

/** A failure reported by the plugin manager for one plugin. */
public class SkyPluginException extends Exception {

	private static final long serialVersionUID = 1L;
}

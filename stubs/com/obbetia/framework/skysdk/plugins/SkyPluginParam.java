// Stand-in for the TV system's app SDK (plugins): the parameter of a plugin callback.
package com.obbetia.framework.skysdk.plugins;

/** Parameter passed between a plugin and its manager. */
public class SkyPluginParam {
}

// Stand-in for the TV system's app SDK (ipc): the context the SDK hands to app code.
package com.obbetia.framework.skysdk.ipc;

import android.content.Context;

/**
 * Holds the app's current context. SkyActivity sets it in onCreate, before the menus are built.
 */
public class SkyContext {

	public static Context context;
}

// Stand-in for the TV system's app SDK (ipc): command connector and broadcasts to other apps.
package com.obbetia.framework.skysdk.ipc;

import android.content.Intent;

/**
 * The app's side of the command connector. Broadcast commands go out as Android broadcasts through
 * SkyContext.context.
 */
public class SkyApplication {

	/** Action of the broadcast sent by broadcastCmd. */
	public static final String ACTION_BROADCAST_CMD = "com.obbetia.framework.skysdk.BROADCAST_CMD";

	private static final SkyApplication application = new SkyApplication();

	/**
	 * A party of the command connector. Commands from other apps arrive as onHandler and the
	 * request* calls; onCmdConnectorInit is called once the connector is ready.
	 */
	public interface SkyCmdConnectorListener {

		String getCmdClassName();

		void onCmdConnectorInit();

		byte[] onHandler(String fromtarget, String cmd, byte[] body);

		byte[] requestPause(String fromtarget, String cmd, byte[] body);

		byte[] requestResume(String fromtarget, String cmd, byte[] body);

		byte[] requestRelease(String fromtarget, String cmd, byte[] body);

		byte[] requestStartToVisible(String fromtarget, String cmd, byte[] body);

		byte[] requestStartToForground(String fromtarget, String cmd, byte[] body);

		void onResult(String fromtarget, String cmd, byte[] body);
	}

	private SkyApplication() {
	}

	public static SkyApplication getApplication() {
		return application;
	}

	/**
	 * Broadcasts a command to other apps: action ACTION_BROADCAST_CMD with extras "cmd" (the URI
	 * text), "body" and "from" (the sender's command class name, "" without a sender).
	 */
	public void broadcastCmd(SkyCmdConnectorListener from, SkyCmdURI uri, byte[] body) {
		Intent intent = new Intent(ACTION_BROADCAST_CMD);
		intent.putExtra("cmd", uri.toString());
		intent.putExtra("body", body);
		intent.putExtra("from", from == null ? "" : from.getCmdClassName());
		SkyContext.context.sendBroadcast(intent);
	}
}

// Stand-in for the TV system's app SDK (ipc): the address of a command sent between apps.
package com.obbetia.framework.skysdk.ipc;

/**
 * A command URI. A general broadcast URI names the information being broadcast, e.g.
 * "broadcast://general/Player_State".
 */
public class SkyCmdURI {

	private static final String GENERAL_BROADCAST = "broadcast://general/";

	private final String uri;

	private SkyCmdURI(String uri) {
		this.uri = uri;
	}

	/** The URI of a broadcast that any app may receive, under the given name. */
	public static SkyCmdURI generalBroadcastCmdUri(String name) {
		return new SkyCmdURI(GENERAL_BROADCAST + name);
	}

	@Override
	public String toString() {
		return uri;
	}
}

// Stand-in for the TV system service's definitions: names of its broadcasts.
package com.elraro.system.command;

public class TCSystemDefs {

	/** Broadcasts of the system service; the name is the command sent to apps. */
	public enum TCSystemBroadcast {
		TC_SYSTEM_BROADCAST_MEDIA_REMOVED
	}
}

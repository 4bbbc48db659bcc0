// Stand-in for the TV network service's broadcasts; the name is the command sent to apps.
package com.elraro.net.command;

public enum TCNetworkBroadcast {
	/** The connection state changed; the payload is a serialized NetworkDefs.NetworkState. */
	TC_NETWORK_BROADCAST_NET_CONNECTE_STATE_CHANGED
}

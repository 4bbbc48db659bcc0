// Stand-in for the TV network service's definitions.
package com.elraro.net.define;

public class NetworkDefs {

	/** Connection state of the TV: LAN is the local network only, WAN reaches the internet. */
	public enum NetworkState {
		DISCONNECT, DISCONNECTING, CONNECTING, CONNECT_LAN, CONNECT_WAN
	}
}

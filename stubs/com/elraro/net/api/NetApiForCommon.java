// Stand-in for the TV network service's app API: a handle the app keeps; the player calls nothing on it.
package com.elraro.net.api;

import android.content.Context;

public class NetApiForCommon {

	public NetApiForCommon(Context context) {
	}
}

// Stand-in for the TV system's app SDK (android): which kind of TV system the app runs on.
package com.obbetia.framework.skysdk.android;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

/** Reads the system type from the general property MIXED_OS_TYPE. */
public class CoocaaOSTypeChecker {

	/** True when the general property MIXED_OS_TYPE is "true"; false when unset. */
	public static boolean isMixedCoocaaOSType() {
		return "true".equals(SkyGeneralProperties.getProperty("MIXED_OS_TYPE"));
	}
}

// Stand-in for the TV system's app SDK (properties): the TV's general properties.
package com.obbetia.framework.skysdk.properties;

/**
 * The TV's general properties, read from the Java system properties of the same names. An unset
 * property gives "".
 */
public class SkyGeneralProperties {

	public enum GeneralPropKey {
		/** Directory that may hold an override player_menu.xml. */
		ROMENUDIR,
		CURRENT_SERVER,
		CURRENT_TC_SERVER
	}

	public static String getProperty(String name) {
		return System.getProperty(name, "");
	}

	public static String getProperty(GeneralPropKey key) {
		return getProperty(key.name());
	}
}

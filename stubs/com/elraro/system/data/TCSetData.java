// Stand-in for the TV settings service's data: a setting known by its name.
package com.elraro.system.data;

import java.io.Serializable;

/**
 * A named TV setting. Subclasses hold the value.
 */
public class TCSetData implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** A copy of this setting; changing it leaves this one as it is. */
	public TCSetData copy() {
		try {
			return (TCSetData) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}

// Stand-in for the TV settings service's data: a setting that takes one of a list of values.
package com.elraro.system.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A setting whose value is one item of a fixed list of item names.
 */
public class TCEnumSetData extends TCSetData {

	private static final long serialVersionUID = 1L;

	private List<String> enumList;
	private int currentIndex;

	public TCEnumSetData(String name, List<String> enumList, String current) {
		setName(name);
		this.enumList = Collections.unmodifiableList(new ArrayList<String>(enumList));
		setCurrent(current);
	}

	public List<String> getEnumList() {
		return enumList;
	}

	/** Index of the current item in the list, -1 when the current value is not in it. */
	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrent(String current) {
		currentIndex = enumList.indexOf(current);
	}
}

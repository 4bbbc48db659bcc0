// Stand-in for the TV settings service's data: a setting with a whole number in a range.
package com.elraro.system.data;

/**
 * A setting whose value is a whole number between min and max.
 */
public class TCRangeSetData extends TCSetData {

	private static final long serialVersionUID = 1L;

	private int min;
	private int max;
	private int current;

	public TCRangeSetData() {
	}

	public TCRangeSetData(String name, int min, int max, int current) {
		setName(name);
		this.min = min;
		this.max = max;
		this.current = current;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}
}

package com.elraro.framework.musicplayer.utils.docment;

/**
 * One menu item: its id (the element name) and its show condition; its sub items are its childs.
 */
public class TCMenuNode extends TCXmlNode {

	private final String name;
	private final String showCondition;

	public TCMenuNode(String name, String showCondition) {
		this.name = name;
		this.showCondition = showCondition;
	}

	public String getName() {
		return name;
	}

	/** The showCondition attribute, "" when the element has none. */
	public String getShowCondition() {
		return showCondition;
	}
}

/*
 * Tree node base that keeps its children in a list. getChilds returns that same list, and
 * setChilds swaps in the caller's list itself.
 */
package com.elraro.framework.musicplayer.utils.docment;

import java.util.ArrayList;

public abstract class TCXmlNode {
	private ArrayList<TCXmlNode> childs = null;
	
	public TCXmlNode() {
		childs = new ArrayList<TCXmlNode>();
	}
	
	public boolean addChild(TCXmlNode child) {
		return childs.add(child);
	}

	public ArrayList<TCXmlNode> getChilds() {
		return this.childs;
	}

	public void setChilds(ArrayList<TCXmlNode> childs) {
		this.childs = childs;
	}
	
}

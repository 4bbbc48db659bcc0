package com.elraro.framework.musicplayer.utils.docment;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The player menu. Every menu item is an element named by its id; the root element is named by
 * the document id; the show condition is an optional attribute; an element with no child elements
 * is a leaf:
 * <pre>
 * &lt;PLAYER&gt;
 *     &lt;SKY_VIDEO_PLAY_ORDER_MODE showCondition="audio"&gt;
 *         &lt;MODE_SEQUENCE /&gt;
 *         &lt;MODE_LOOP /&gt;
 *         &lt;MODE_RANDOM /&gt;
 *         &lt;MODE_ONE_LOOP /&gt;
 *     &lt;/SKY_VIDEO_PLAY_ORDER_MODE&gt;
 *     &lt;SKY_CFG_TV_SOUND_MODE showCondition="audio" /&gt;
 *     &lt;SKY_MUSIC_ALONE showCondition="audio" /&gt;
 * &lt;/PLAYER&gt;
 * </pre>
 */
public class TCMenuDocument extends SkyBaseDocment {

	private final String xmlID;

	/**
	 * @param xmlID the document id, also the name of the root menu element
	 */
	public TCMenuDocument(String xmlID) {
		super();
		this.xmlID = xmlID;
	}

	/**
	 * The first element named name inside the root menu element (or the root itself), as a node
	 * tree; null when the document was not parsed or has no such element.
	 */
	@Override
	public TCXmlNode getItemsByName(String name) {
		if (mDoc == null) {
			return null;
		}
		Element root = mDoc.getDocumentElement();
		if (!root.getTagName().equals(xmlID)) {
			root = (Element) mDoc.getElementsByTagName(xmlID).item(0);
			if (root == null) {
				return null;
			}
		}
		if (root.getTagName().equals(name)) {
			return build(root);
		}
		Element found = (Element) root.getElementsByTagName(name).item(0);
		return found == null ? null : build(found);
	}

	private TCMenuNode build(Element element) {
		TCMenuNode node = new TCMenuNode(element.getTagName(), element.getAttribute("showCondition"));
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				node.addChild(build((Element) child));
			}
		}
		return node;
	}
}

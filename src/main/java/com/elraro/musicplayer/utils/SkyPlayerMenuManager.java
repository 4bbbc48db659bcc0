/*
 * Builds the player's menu model from the asset player_menu.xml. initDocument parses the asset
 * into a TCMenuDocument, and getMenuByName turns each child of the PLAYER node into a
 * SkyPlayerMenuData entry. The entry's title comes from SkyPlayerUIText, and its sub items come
 * from the document node with the same name. The asset is opened and parsed again on every
 * resolverMenuXml call; the singleton keeps no menu state between calls.
 */
package com.elraro.musicplayer.utils;

import com.elraro.framework.musicplayer.utils.docment.SkyBaseDocment;
import com.elraro.framework.musicplayer.utils.docment.TCMenuDocument;
import com.elraro.framework.musicplayer.utils.docment.TCMenuNode;
import com.elraro.framework.musicplayer.utils.docment.TCXmlNode;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.musicplayer.PlayerApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SkyPlayerMenuManager {

    private static SkyPlayerMenuManager instance = null;
    /**
     * Used both as the document's ID and as the name of the root node whose children become the
     * top-level entries.
     */
    private String xmlID = "PLAYER";

    public static synchronized SkyPlayerMenuManager getInstance() {
        if (instance == null) {
            instance = new SkyPlayerMenuManager();
        }
        return instance;
    }
    
    public List<SkyPlayerMenuData> resolverMenuXml(){
    	SkyBaseDocment mDoc = initDocument();
    	// Returns null when the XML fails to parse, so callers must check for it.
    	return mDoc == null ? null : getMenuByName(xmlID, mDoc);
    }
    
    /**
     * build the menu items and their sub items under the given node
     */
    private List<SkyPlayerMenuData> getMenuByName(String key, SkyBaseDocment mDoc) {
    	List<SkyPlayerMenuData> menuItemList = new ArrayList<SkyPlayerMenuData>();
        TCMenuNode node = (TCMenuNode) mDoc.getItemsByName(key);
        ArrayList<TCXmlNode> childNodes =node.getChilds();
        for (int i = 0; i < childNodes.size(); i++) {
            SkyPlayerMenuData curItem = new SkyPlayerMenuData();
            TCMenuNode nodechild = (TCMenuNode)childNodes.get(i);
            curItem.id = nodechild.getName();
            curItem.title = SkyPlayerUIText.getTextByKey(nodechild.getName());
            // The node's show condition is stored as the entry's type; sub items get no type.
            curItem.type = nodechild.getShowCondition();
            // Sub items come from the node that getItemsByName returns for this entry's name, not
            // from nodechild's own child list.
            TCMenuNode childRoot = (TCMenuNode) mDoc.getItemsByName(nodechild.getName());
            ArrayList<TCXmlNode> subNodes = childRoot.getChilds();
            if(subNodes.size() > 0){
            	for(int j=0; j<subNodes.size(); j++){
            		SkyPlayerMenuData subItem = new SkyPlayerMenuData();
            		TCMenuNode subNode = (TCMenuNode)subNodes.get(j);
            		subItem.id = subNode.getName();
                    subItem.title = SkyPlayerUIText.getTextByKey(subNode.getName());
                    // Each sub item goes into both the ordered list and the id map; a repeated id
                    // appears twice in childData, while childHM keeps the last one put.
                    curItem.childData.add(subItem);
                    curItem.childHM.put(subItem.id, subItem);
            	}
            }
            menuItemList.add(curItem);
        }
        return menuItemList;
    }

    /**
     * initDocument
     */
    private SkyBaseDocment initDocument() {
        SkyBaseDocment mDoc = new TCMenuDocument(xmlID);
            try {
                // A failed open only prints the stack trace; a failed parse builds no document.
                if (!mDoc.init(PlayerApplication.context.getResources().getAssets().open("player_menu.xml"))) {
                    return null;
                }
            } catch (IOException e) {
                // Execution then falls through and returns the document that was never
                // initialised.
                e.printStackTrace();
            }
        return mDoc;
    }
}

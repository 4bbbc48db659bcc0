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
     * Used both as the document id and as the name of the root menu node.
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
    	// Null only when no document was built.
    	return mDoc == null ? null : getMenuByName(xmlID, mDoc);
    }
    
    /**
     * build the menu items and their sub items under the given node
     */
    private List<SkyPlayerMenuData> getMenuByName(String key, SkyBaseDocment mDoc) {
    	List<SkyPlayerMenuData> menuItemList = new ArrayList<SkyPlayerMenuData>();
        TCMenuNode node = (TCMenuNode) mDoc.getItemsByName(key);
        ArrayList<TCXmlNode> node1 =node.getChilds();
        for (int i = 0; i < node1.size(); i++) {
            SkyPlayerMenuData curItem = new SkyPlayerMenuData();
            TCMenuNode nodechild = (TCMenuNode)node1.get(i);
            curItem.id = nodechild.getName();
            curItem.title = SkyPlayerUIText.getTextByKey(nodechild.getName());
            // Only top items get a show condition; sub items carry id and title only.
            curItem.type = nodechild.getShowCondition();
            TCMenuNode root2 = (TCMenuNode) mDoc.getItemsByName(nodechild.getName());
            ArrayList<TCXmlNode> node2 = root2.getChilds();
            if(node2.size() > 0){
            	for(int j=0; j<node2.size(); j++){
            		SkyPlayerMenuData curItem1 = new SkyPlayerMenuData();
            		TCMenuNode nodechild1 = (TCMenuNode)node2.get(j);
            		curItem1.id = nodechild1.getName();
                    curItem1.title = SkyPlayerUIText.getTextByKey(nodechild1.getName());
                    curItem.childData.add(curItem1);
                    // A duplicate id keeps both entries in childData but only the last one in
                    // childHM.
                    curItem.childHM.put(curItem1.id, curItem1);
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
                e.printStackTrace();
            }
        return mDoc;
    }
}

/*
 * Base for XML menu documents. It builds a DOM parser at construction and parses a menu into mDoc,
 * which subclasses search through getItemsByName. The filename given to the constructor is only
 * stored and returned; init never reads it.
 */
package com.elraro.framework.musicplayer.utils.docment;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public abstract  class SkyBaseDocment {
    
    private DocumentBuilder docBuilder = null;
    protected Document mDoc = null;
    private String mFilename = null;
    
    /**
     * If the parser cannot be created, the error is printed and docBuilder stays null, so a later
     * init fails and returns false.
     */
    public SkyBaseDocment(){
        try {
            docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * On failure, mFilename is not set either, because the exception skips that assignment.
     */
    public SkyBaseDocment(String filename){
        try {
            docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            mFilename = filename;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Parses the menu file from the ROM menu directory if present, otherwise the given stream.
     */
    public boolean init(InputStream xml){
        
        
       
        try {
            // A player_menu.xml in the ROM menu directory property takes precedence; in that case
            // the xml stream argument is left unread.
            File mFile = new File(SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.ROMENUDIR) + "/player_menu.xml");
            if (!mFile.exists()) {
                mDoc = docBuilder.parse(xml);
            }
            else {
                mDoc = docBuilder.parse(new File(SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.ROMENUDIR)
                        + "/player_menu.xml"));
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was parsed: mDoc keeps its earlier value, which is null on first use.
            return false;
        }
        return true;
    }
    
    public abstract TCXmlNode getItemsByName(String name);

    public String getFilename() {
        return mFilename;
    }

    public void setFilename(String mFilename) {
        this.mFilename = mFilename;
    }
    
}

/*
 * Holds one menu entry: an index ID, a title, a second title and an arbitrary payload object, plus
 * public pre and next links to neighbouring entries that callers set directly.
 */
package com.elraro.musicplayer.ui.view.data;

import java.io.Serializable;

public class SkyListMenuData implements Serializable
{

	private static final long serialVersionUID = 1L;
	private int indexID = 0;
	private String title = null;
	private String secondTitle = null;
	/**
	 * Any Object fits here, but Java serialization of this entry only succeeds if the payload is
	 * itself serializable.
	 */
	private Object data;
    
	/**
	 * No method here reads or writes these links; whoever arranges the entries must set both
	 * sides.
	 */
	public SkyListMenuData pre;
	public SkyListMenuData next;
	
	public void setData(Object obj)
	{
        this.data = obj;
    }

    public Object getData()
	{
        return this.data;
    }
    
	public void setItemIndexID(int indexID)
	{    	   
        this.indexID = indexID;
    }

    public int getItemIndexID()
	{
        return this.indexID;
    }
    
    public void setItemTitle(String title)
	{
        this.title = title;
    }

    public String getItemTitle()
	{
        return this.title;
    }
    
    /**
     * Writes the field that getItemSecondTitle returns, despite the doubled word in its name.
     */
    public void setItemSecondTitleTitle(String title)
	{
        this.secondTitle = title;
    }

    public String getItemSecondTitle()
	{
        return this.secondTitle;
    }
}

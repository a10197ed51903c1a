/*
 * Per-catcher row state for a page: a selection flag, the short and contact names, the wrapped
 * CatcherValues, a status string, and several disk-space and connection flags with their display
 * strings. Each property has an independent getter and setter. None derives from another, so
 * whoever fills the bean must keep the flags consistent with diskSpace and lowDiskMsg. The boolean
 * getters use the get prefix rather than is.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Catcher.CatcherValues;

/**
 * Catcher bean required for binding with JSF page
 */
public class CatcherUI
{
    private boolean isSelected;

    private String shortCatcherName;

    private String primaryContactName;

    private String secondaryContactName;
   
    /**
     * The setter stores the reference given, so changes made to that object elsewhere show through
     * here.
     */
    private CatcherValues catchervalue;  
    
    private String status;

    /**
     * Starts false, unlike spaceAvailable, which starts true; the two are set separately.
     */
    private boolean isDiskSpaceFree;
    
    /**
     * Explicitly false until a caller marks the catcher as not connected.
     */
    private boolean noConectState = false;
    
    /**
     * Starts false; when set, it is paired with lowDiskMsg for the text shown.
     */
    private boolean lowdiskSpace = false;
    
    /**
     * The only flag that defaults to true, so a fresh bean reports space available until told
     * otherwise.
     */
    private boolean spaceAvailable = true;
    
    /**
     * Held as text; nothing here parses or computes it.
     */
    private String diskSpace;

    private String unicastOrMulticastImage;

    private String unicastorMulticastPitch;

    private String lowDiskMsg;
    
    public boolean getIsSelected()
    {
        return isSelected;
    }

    public void setIsSelected( boolean isSelected )
    {
        this.isSelected = isSelected;
    }

    public CatcherValues getCatchervalue()
    {
        return catchervalue;
    }

    public void setCatchervalue( CatcherValues catchervalue )
    {
        this.catchervalue = catchervalue;
    }


    public String getPrimaryContactName()
    {
        return primaryContactName;

    }

    public void setPrimaryContactName( String primaryContactName )
    {
        this.primaryContactName = primaryContactName;
    }

    public String getSecondaryContactName()
    {
        return secondaryContactName;
    }

    public void setSecondaryContactName( String secondaryContactName )
    {
        this.secondaryContactName = secondaryContactName;
    }

    public String getShortCatcherName()
    {
        return shortCatcherName;
    }

    public void setShortCatcherName( String shortCatcherName )
    {
        this.shortCatcherName = shortCatcherName;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus( String status )
    {
        this.status = status;
    }

    public boolean getIsDiskSpaceFree()
    {
        return isDiskSpaceFree;
    }

    public void setIsDiskSpaceFree( boolean isDiskSpaceFree )
    {
        this.isDiskSpaceFree = isDiskSpaceFree;
    }
    
    public boolean getNoConectState()
    {
        return noConectState;
    }

    public void setNoConectState( boolean noConectState )
    {
        this.noConectState = noConectState;
    }

    public boolean getLowdiskSpace() {
        return lowdiskSpace;
    }

    public void setLowdiskSpace(boolean lowdiskSpace) {
        this.lowdiskSpace = lowdiskSpace;
    }

    public String getDiskSpace() {
        return diskSpace;
    }

    public void setDiskSpace(String diskSpace) {
        this.diskSpace = diskSpace;
    }

	public boolean getSpaceAvailable() {
		return spaceAvailable;
	}

	public void setSpaceAvailable(boolean spaceAvailable) {
		this.spaceAvailable = spaceAvailable;
	}

    public String getUnicastOrMulticastImage()
    {
        return unicastOrMulticastImage ;
    }

    public void setUnicastOrMulticastImage( String unicastOrMulticastImage )
    {
        this.unicastOrMulticastImage = unicastOrMulticastImage;
    }

    public String getUnicastorMulticastPitch()
    {
        return unicastorMulticastPitch ;
    }

    public void setUnicastorMulticastPitch( String unicastorMulticastPitch )
    {
        this.unicastorMulticastPitch = unicastorMulticastPitch;
    }

    public String getLowDiskMsg() {
        return lowDiskMsg;
    }

    public void setLowDiskMsg( String lowDiskMsg ) {
        this.lowDiskMsg = lowDiskMsg;
    }
}

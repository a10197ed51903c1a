/*
 * Page-side holder for one catcher group: a selection checkbox, a short display name, an id, the
 * underlying CatcherGroupValues, and unicast/multicast display strings plus a unicast flag.
 * Identity for collections is defined by equals and hashCode, using the short name and id, so
 * instances can be found or removed in lists and sets by those two values. Everything else is
 * plain get/set state.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.CatcherGroup.CatcherGroupValues;

public class CatcherGroupUI
{
    private boolean isSelected;

    private String shortCGName;
    
    private CatcherGroupValues catcherGroupValue;

    private String id;

    private String unicastorMulticastPitch;

    private String unicastOrMulticastImage;

    private boolean isUnicastCtahcerGrp;

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getIsSelected()
    {
        return isSelected;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setIsSelected( Boolean isSelected )
    {
        this.isSelected = isSelected;
    }

    public CatcherGroupValues getCatcherGroupValue()
    {
        return catcherGroupValue;
    }

    public void setCatcherGroupValue( CatcherGroupValues catcherGroupValue )
    {
        this.catcherGroupValue = catcherGroupValue;
    }

    public String getShortCGName()
    {
        return shortCGName;
    }

    public void setShortCGName( String shortCGName )
    {
        this.shortCGName = shortCGName;
    }

    @Override
    public String toString() {
        // Renders as "name:id", for example "grpA:12". Either part prints as "null" when unset.
        return shortCGName + ":" + id;
    }

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public String getUnicastorMulticastPitch()
    {
        return unicastorMulticastPitch ;
    }

    public void setUnicastorMulticastPitch( String unicastorMulticastPitch )
    {
        this.unicastorMulticastPitch = unicastorMulticastPitch;
    }

    public boolean getIsUnicastCtahcerGrp()
    {
        return isUnicastCtahcerGrp;
    }

    public void setIsUnicastCtahcerGrp( boolean isUnicastCtahcerGrp )
    {
        this.isUnicastCtahcerGrp = isUnicastCtahcerGrp;
    }

    public String getUnicastOrMulticastImage()
    {
        return unicastOrMulticastImage ;
    }

    public void setUnicastOrMulticastImage( String unicastOrMulticastImage )
    {
        this.unicastOrMulticastImage = unicastOrMulticastImage;
    }
    
    /**
     * Hashes only shortCGName. Objects that are equal share a name, so they always share a hash.
     * Groups with the same name but different ids collide but stay unequal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((shortCGName == null) ? 0 : shortCGName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means a subclass instance never equals a CatcherGroupUI, even
        // with the same name and id.
        if (getClass() != obj.getClass())
            return false;
        CatcherGroupUI other = (CatcherGroupUI) obj;
        // Null-safe comparison of both shortCGName and id. Two nulls count as equal, and all other
        // fields are ignored.
        if (shortCGName == null) {
            if (other.shortCGName != null)
                return false;
        } else if (!shortCGName.equals(other.shortCGName))
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

}

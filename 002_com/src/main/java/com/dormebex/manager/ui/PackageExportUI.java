/*
 * Row holder for one package export on a page: the PackageExport it wraps, a selection flag, and
 * size, pending-time and status-colour strings. Each property is a separate get/set pair. Nothing
 * here derives one property from another, so the code that fills the bean sets all of them.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Package.PackageExport;

public class PackageExportUI
{
    /**
     * Held by reference as passed in; it is null until setPackageExport is called.
     */
    private PackageExport packageExport;

    /**
     * Primitive boolean, so a new row starts unselected.
     */
    private boolean isSelected;

    private String packageSize;

    private String pendingTime;
    
    /**
     * Plain text; this class does not limit which values it may hold.
     */
    private String statusColor;

    public String getPendingTime()
    {
        return pendingTime;
    }

    public void setPendingTime( String pendingTime )
    {
        this.pendingTime = pendingTime;
    }

    public boolean getIsSelected()
    {
        return isSelected;
    }

    public void setIsSelected( boolean isSelected )
    {
        this.isSelected = isSelected;
    }

    public PackageExport getPackageExport()
    {
        return packageExport;
    }

    public void setPackageExport( PackageExport packageExport )
    {
        this.packageExport = packageExport;
    }

    public String getPackageSize()
    {
        return packageSize;
    }

    public void setPackageSize( String packageSize )
    {
        this.packageSize = packageSize;
    }
    
    public String getStatusColor()
    {
        return statusColor;
    }

    public void setStatusColor( String statusColor )
    {
        this.statusColor = statusColor;
    }
    

}

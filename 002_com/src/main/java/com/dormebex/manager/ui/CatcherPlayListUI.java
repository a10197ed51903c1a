/*
 * Mutable row holder pairing a package (name, index, id) with a catcher (id, name), plus status
 * and image strings for display. The fields are independent, and nothing checks that they agree.
 * print() gives a multi-line dump of some of them for logging.
 */
package com.dormebex.manager.ui;

public class CatcherPlayListUI
{
    private String packageName;
    /**
     * Primitive int, so it reads 0 until it is set.
     */
    private int packageIndex;
    private String packageId;
    private String catcherId;
    private String catcherName;
    private String status;
    private String imageValue;
    
    
    public String getPackageName()
    {
        return packageName;
    }
    public void setPackageName( String packageName )
    {
        this.packageName = packageName;
    }
    public int getPackageIndex()
    {
        return packageIndex;
    }
    public void setPackageIndex( int packageIndex )
    {
        this.packageIndex = packageIndex;
    }
    public String getPackageId()
    {
        return packageId;
    }
    public void setPackageId( String packageId )
    {
        this.packageId = packageId;
    }
    public String getCatcherId()
    {
        return catcherId;
    }
    public void setCatcherId( String catcherId )
    {
        this.catcherId = catcherId;
    }
    public String getCatcherName()
    {
        return catcherName;
    }
    public void setCatcherName( String catcherName )
    {
        this.catcherName = catcherName;
    }
    public String getStatus()
    {
        return status;
    }
    public void setStatus( String status )
    {
        this.status = status;
    }
    public String getImageValue()
    {
        return imageValue;
    }
    public void setImageValue( String imageValue )
    {
        this.imageValue = imageValue;
    }
    /**
     * Starts with a newline and writes one "key=value" line each for packageName, packageIndex,
     * catcherId and catcherName. For example, name "P", index 2, id "c1", name "C" gives
     * "\npackageName=P\npackageIndex=2\ncatcherId =c1\ncatcherName=C\n". packageId, status and
     * imageValue are not included, and null fields print as "null".
     */
    public String print()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("\n");
        buf.append("packageName=");buf.append(packageName);buf.append("\n");
        buf.append("packageIndex=");buf.append(packageIndex);buf.append("\n");
        buf.append("catcherId =");buf.append(catcherId);buf.append("\n");
        buf.append("catcherName=");buf.append(catcherName);buf.append("\n");
        
        return buf.toString();
    }
}

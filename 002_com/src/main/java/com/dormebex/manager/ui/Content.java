/*
 * Row holder for one content package on a page: a selection flag, short package and provider
 * names, a type, the wrapped PackageValues, and text fields for size, license dates, metadata
 * version and expiry time. Each property is an independent get/set pair with no derivation or
 * validation. The date and size values are kept as strings, so any formatting or parsing happens
 * where they are set or shown.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Package.PackageValues;

public class Content
{
    /**
     * Primitive boolean, so a new row starts unselected.
     */
    private boolean isSelected;

    private String shortPkgName;

    private String shortProviderName;

    private String packageType;

    /**
     * Kept by reference as passed in.
     */
    private PackageValues packageValue;

    /**
     * Text, not a number, so the page shows it as it was given.
     */
    private String fileSize;

    private String licenseStartDate;

    private String licenseEndDate;

    private String metadataVersion;

    /**
     * Text, like the license dates; nothing compares or parses it here.
     */
    private String expiryTime;

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime( String expirytime ) {
        this.expiryTime = expirytime;
    }

    public String getShortPkgName()
    {
        return shortPkgName;
    }

    public void setShortPkgName( String shortPkgName )
    {
        this.shortPkgName = shortPkgName;
    }

    public boolean getIsSelected()
    {
        return isSelected;
    }

    public void setIsSelected( boolean isSelected )
    {
        this.isSelected = isSelected;
    }

    public String getPackageType()
    {
        return packageType;
    }

    /**
     * Stores the argument unchanged; the parameter's capital letter has no effect.
     */
    public void setPackageType( String PackageType )
    {
        this.packageType = PackageType;
    }

    public PackageValues getPackageValue()
    {
        return packageValue;
    }

    public void setPackageValue( PackageValues packageValue )
    {
        this.packageValue = packageValue;
    }

    public String getShortProviderName()
    {
        return shortProviderName;
    }

    public void setShortProviderName( String shortProviderName )
    {
        this.shortProviderName = shortProviderName;
    }

    public String getFileSize()
    {
        return fileSize;
    }

    public void setFileSize( String fileSize )
    {
        this.fileSize = fileSize;
    }

    public String getLicenseStartDate()
    {
        return licenseStartDate;
    }

    public void setLicenseStartDate( String licenseStartDate )
    {
        this.licenseStartDate = licenseStartDate;
    }

    public String getLicenseEndDate()
    {
        return licenseEndDate;
    }

    public void setLicenseEndDate( String licenseEndDate )
    {
        this.licenseEndDate = licenseEndDate;
    }

    public String getMetadataVersion()
    {
        return metadataVersion;
    }

    public void setMetadataVersion( String metadataVersion )
    {
        this.metadataVersion = metadataVersion;
    }

}

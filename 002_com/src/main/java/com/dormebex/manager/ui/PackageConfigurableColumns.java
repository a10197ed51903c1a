/*
 * Holds nine independent boolean switches, one per package attribute, from name to metadata
 * version. They start false and have is/set accessors. Nothing in the class links one flag to
 * another or applies a default selection.
 */
package com.dormebex.manager.ui;

public class PackageConfigurableColumns 
{
	private boolean packageName;
	private boolean size;
	private boolean provider;
	private boolean encrypt;
	private boolean expiryTime;
	private boolean status;
	private boolean licenseStartDate;
	private boolean licenseEndDate;
	/**
	 * The lowercase "version" carries through to setMetadataversion and isMetadataversion, so
	 * property references must use "metadataversion".
	 */
	private boolean metadataversion;
	
	
	public boolean isPackageName() {
		return packageName;
	}
	public void setPackageName(boolean packageName) {
		this.packageName = packageName;
	}
	public boolean isSize() {
		return size;
	}
	public void setSize(boolean size) {
		this.size = size;
	}
	public boolean isProvider() {
		return provider;
	}
	public void setProvider(boolean provider) {
		this.provider = provider;
	}
	public boolean isEncrypt() {
		return encrypt;
	}
	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}
    
	public boolean isExpiryTime() {
		return expiryTime;
	}

	public void setExpiryTime(boolean expiryTime) {
		this.expiryTime = expiryTime;
	}

	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public boolean isLicenseStartDate() {
		return licenseStartDate;
	}
	public void setLicenseStartDate(boolean licenseStartDate) {
		this.licenseStartDate = licenseStartDate;
	}
	public boolean isLicenseEndDate() {
		return licenseEndDate;
	}
	public void setLicenseEndDate(boolean licenseEndDate) {
		this.licenseEndDate = licenseEndDate;
	}
	
	public void setMetadataversion(boolean metadataversion) {
		this.metadataversion = metadataversion;
	}
	public boolean isMetadataversion() {
		return metadataversion;
	}
	
	
}

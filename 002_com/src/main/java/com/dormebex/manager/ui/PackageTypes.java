/*
 * Pairs a package type with a selection flag and a short provider description string, so a list of
 * types can carry per-row selection state.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Package.PackageType;

public class PackageTypes {
	
	private PackageType packageType;

	/**
	 * Starts unselected, and only setIsSelected changes it.
	 */
	private boolean isSelected = false;
	
	private String ShortProviderDescription;

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public PackageType getPackageType() {
		return packageType;
	}

	public void setPackageType(PackageType packageType) {
		this.packageType = packageType;
	}

	public String getShortProviderDescription() {
		return ShortProviderDescription;
	}

	public void setShortProviderDescription(String shortProviderDescription) {
		ShortProviderDescription = shortProviderDescription;
	}
}

/*
 * Wraps one provider's values with a selection flag and with short name and description strings
 * for a list display. The short strings are set on their own and are not derived from the wrapped
 * values here.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Provider.ProviderValues;

public class ProviderValuesUI {
	
	private boolean isSelected;

	/**
	 * The capitalized fields are assigned directly in their setters, where the lower-case
	 * parameter names do not shadow them.
	 */
	private String ShortProviderName;
	
	private String ShortProviderDescription;
	
	private ProviderValues providerValue;

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public ProviderValues getProviderValue() {
		return providerValue;
	}

	public void setProviderValue(ProviderValues providerValue) {
		this.providerValue = providerValue;
	}

	public String getShortProviderName() {
		return ShortProviderName;
	}

	public void setShortProviderName(String shortProviderName) {
		ShortProviderName = shortProviderName;
	}

	public String getShortProviderDescription() {
		return ShortProviderDescription;
	}

	public void setShortProviderDescription(String shortProviderDescription) {
		ShortProviderDescription = shortProviderDescription;
	}

}

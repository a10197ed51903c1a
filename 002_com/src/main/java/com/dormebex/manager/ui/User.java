/*
 * Pairs a PolicyUserValues record with a selection flag. The flag starts as false and the record
 * starts as null.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.PolicyUser.PolicyUserValues;

/**
 * User class (wrapper for user values used in UI)
 *
 */
public class User {
	
	/**
	 * Kept as a primitive boolean while the accessors use Boolean. The getter boxes the value, and
	 * passing null to setIsUserSelected throws NullPointerException when it is unboxed.
	 */
	private boolean isUserSelected;
	private PolicyUserValues policyUserValues;

	public Boolean getIsUserSelected() {
		return isUserSelected;
	}
	public void setIsUserSelected(Boolean isUserSelected) {
		this.isUserSelected = isUserSelected;
	}

	public PolicyUserValues getPolicyUserValues() {
		return policyUserValues;
	}

	public void setPolicyUserValues(PolicyUserValues userValues) {
		this.policyUserValues = userValues;
	}
}

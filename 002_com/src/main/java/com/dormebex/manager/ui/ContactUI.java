/*
 * Holds one row of the contacts page as a plain bean: the contact's values, whether the row is
 * selected, and shortened copies of its text fields for display. The short fields are set from
 * outside and nothing here derives them from contactValue, so they match it only while the caller
 * keeps them in step.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Contact.ContactValues;

/**
 * A contact row of the contacts page: the contact, its selection and its fields shortened for display.
 */
public class ContactUI {

	private ContactValues contactValue;
	/**
	 * Row selection. The getter is getIsSelected, so by bean naming the property is isSelected,
	 * not selected.
	 */
	private boolean isSelected;
	private String shortFirstName;
	private String shortLastName;
	private String shortTitle;
	private String shortEmail;
	private String shortPhone;
	private String shortMobile;

	public ContactValues getContactValue() {
		return contactValue;
	}

	public void setContactValue(ContactValues contactValue) {
		this.contactValue = contactValue;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getShortFirstName() {
		return shortFirstName;
	}

	public void setShortFirstName(String shortFirstName) {
		this.shortFirstName = shortFirstName;
	}

	public String getShortLastName() {
		return shortLastName;
	}

	public void setShortLastName(String shortLastName) {
		this.shortLastName = shortLastName;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getShortEmail() {
		return shortEmail;
	}

	public void setShortEmail(String shortEmail) {
		this.shortEmail = shortEmail;
	}

	public String getShortPhone() {
		return shortPhone;
	}

	public void setShortPhone(String shortPhone) {
		this.shortPhone = shortPhone;
	}

	public String getShortMobile() {
		return shortMobile;
	}

	public void setShortMobile(String shortMobile) {
		this.shortMobile = shortMobile;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Contact;

import java.util.ArrayList;

public class ContactsResult implements java.io.Serializable {

	private ArrayList<ContactValues> contactValuesList = new ArrayList<ContactValues>();
	private long totalCount;

	public ArrayList<ContactValues> getContactValuesList() {
		return contactValuesList;
	}

	public void setContactValuesList(ArrayList<ContactValues> contactValuesList) {
		this.contactValuesList = contactValuesList;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Contact;

public class UContactFilter extends com.dormebex.manager.util.ListFilter implements java.io.Serializable {

	private UContactSortByEnum sortby;

	public UContactSortByEnum getSortby() {
		return sortby;
	}

	public void setSortby(UContactSortByEnum sortby) {
		this.sortby = sortby;
	}
}

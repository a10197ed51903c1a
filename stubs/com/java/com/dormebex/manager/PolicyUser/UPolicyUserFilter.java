// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.PolicyUser;

public class UPolicyUserFilter extends com.dormebex.manager.util.ListFilter implements java.io.Serializable {

	private UPolicyUserSortByEnum sortby;

	public UPolicyUserSortByEnum getSortby() {
		return sortby;
	}

	public void setSortby(UPolicyUserSortByEnum sortby) {
		this.sortby = sortby;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Package;

public class PackageFilter extends com.dormebex.manager.util.ListFilter implements java.io.Serializable {

	private String sortby;

	public String getSortby() {
		return sortby;
	}

	public void setSortby(String sortby) {
		this.sortby = sortby;
	}
}

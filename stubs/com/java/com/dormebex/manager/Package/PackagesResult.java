// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Package;

import java.util.ArrayList;

public class PackagesResult implements java.io.Serializable {

	private ArrayList<PackageValues> packageValues = new ArrayList<PackageValues>();
	private long totalCount;

	public ArrayList<PackageValues> getPackageValues() {
		return packageValues;
	}

	public void setPackageValues(ArrayList<PackageValues> packageValues) {
		this.packageValues = packageValues;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
}

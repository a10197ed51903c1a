// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Package;

import java.util.ArrayList;

public class ShortPackagesResult implements java.io.Serializable {

	private ArrayList<ShortPackageValues> shortPackageValues = new ArrayList<ShortPackageValues>();
	private long totalCount;

	public ArrayList<ShortPackageValues> getShortPackageValues() {
		return shortPackageValues;
	}

	public void setShortPackageValues(ArrayList<ShortPackageValues> shortPackageValues) {
		this.shortPackageValues = shortPackageValues;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
}

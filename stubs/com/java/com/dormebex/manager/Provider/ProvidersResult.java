// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Provider;

import java.util.ArrayList;

public class ProvidersResult implements java.io.Serializable {

	private ArrayList<ProviderValues> providerValues = new ArrayList<ProviderValues>();
	private long totalCount;

	public ArrayList<ProviderValues> getProviderValues() {
		return providerValues;
	}

	public void setProviderValues(ArrayList<ProviderValues> providerValues) {
		this.providerValues = providerValues;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
}

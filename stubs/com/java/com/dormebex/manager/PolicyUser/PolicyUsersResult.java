// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.PolicyUser;

import java.util.ArrayList;

public class PolicyUsersResult implements java.io.Serializable {

	private ArrayList<PolicyUserValues> policyUserValuesList = new ArrayList<PolicyUserValues>();
	private Long totalCount;

	public ArrayList<PolicyUserValues> getPolicyUserValuesList() {
		return policyUserValuesList;
	}

	public void setPolicyUserValuesList(ArrayList<PolicyUserValues> policyUserValuesList) {
		this.policyUserValuesList = policyUserValuesList;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.CatcherGroup;

import java.util.ArrayList;

public class CatcherGroupsResult implements java.io.Serializable {

	private ArrayList<CatcherGroupValues> catcherGroupValuesList = new ArrayList<CatcherGroupValues>();
	private Long totalCount;

	public ArrayList<CatcherGroupValues> getCatcherGroupValuesList() {
		return catcherGroupValuesList;
	}

	public void setCatcherGroupValuesList(ArrayList<CatcherGroupValues> catcherGroupValuesList) {
		this.catcherGroupValuesList = catcherGroupValuesList;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}
}

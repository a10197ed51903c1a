// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Catcher;

import java.util.ArrayList;

public class CatchersResult implements java.io.Serializable {

	private ArrayList<CatcherValues> catcherValuesList = new ArrayList<CatcherValues>();
	private Long totalCount;

	public ArrayList<CatcherValues> getCatcherValuesList() {
		return catcherValuesList;
	}

	public void setCatcherValuesList(ArrayList<CatcherValues> catcherValuesList) {
		this.catcherValuesList = catcherValuesList;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}
}

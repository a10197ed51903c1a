// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Dashboard;

import java.util.ArrayList;

public class UserTaskValues implements java.io.Serializable {

	private Integer unApprovedCatchers;
	private Integer stagedPitch;
	private Integer failedPitch;
	private ArrayList<DashboardQueueValues> queueValuesList = new ArrayList<DashboardQueueValues>();

	public Integer getUnApprovedCatchers() {
		return unApprovedCatchers;
	}

	public void setUnApprovedCatchers(Integer unApprovedCatchers) {
		this.unApprovedCatchers = unApprovedCatchers;
	}

	public Integer getStagedPitch() {
		return stagedPitch;
	}

	public void setStagedPitch(Integer stagedPitch) {
		this.stagedPitch = stagedPitch;
	}

	public Integer getFailedPitch() {
		return failedPitch;
	}

	public void setFailedPitch(Integer failedPitch) {
		this.failedPitch = failedPitch;
	}

	public ArrayList<DashboardQueueValues> getQueueValuesList() {
		return queueValuesList;
	}

	public void setQueueValuesList(ArrayList<DashboardQueueValues> queueValuesList) {
		this.queueValuesList = queueValuesList;
	}
}

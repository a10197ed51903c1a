// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Target;

import com.dormebex.manager.CatcherGroup.CatcherGroupTypeEnum;

public class PitchTarget implements java.io.Serializable {

	private String pitchId;
	private String catchergroupId;
	private String catcherGroupName;
	private CatcherGroupTypeEnum catcherGroupType;
	private String serviceId;

	public String getPitchId() {
		return pitchId;
	}

	public void setPitchId(String pitchId) {
		this.pitchId = pitchId;
	}

	public String getCatchergroupId() {
		return catchergroupId;
	}

	public void setCatchergroupId(String catchergroupId) {
		this.catchergroupId = catchergroupId;
	}

	public String getCatcherGroupName() {
		return catcherGroupName;
	}

	public void setCatcherGroupName(String catcherGroupName) {
		this.catcherGroupName = catcherGroupName;
	}

	public CatcherGroupTypeEnum getCatcherGroupType() {
		return catcherGroupType;
	}

	public void setCatcherGroupType(CatcherGroupTypeEnum catcherGroupType) {
		this.catcherGroupType = catcherGroupType;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String print() {
		return "PitchTarget[catchergroupId=" + catchergroupId + ", catcherGroupName=" + catcherGroupName + ", serviceId=" + serviceId + "]";
	}
}

/*
 * Plain holder for a pitch's id, name, short package name, status, queue id and queue name, all as
 * strings. Its accessors set and read them with no checks and no conversion.
 */
package com.dormebex.manager.ui;

public class SelectedPitch {

	/**
	 * There is no constructor and no initializer, so every field starts as null and each getter
	 * returns null until its setter has run.
	 */
	private String pitchId;
	private String pitchName;
	private String shortPkgName;

	private String pitchStatus;
	private String pitchQueueid;
	private String pitchQueuename;

	public String getPitchId() {
		return pitchId;
	}

	public void setPitchId(String pitchId) {
		this.pitchId = pitchId;
	}

	public String getPitchName() {
		return pitchName;
	}

	public void setPitchName(String pitchName) {
		this.pitchName = pitchName;
	}	

	public String getPitchStatus() {
		return pitchStatus;
	}

	public void setPitchStatus(String pitchStatus) {
		this.pitchStatus = pitchStatus;
	}

	public String getPitchQueueid() {
		return pitchQueueid;
	}

	public void setPitchQueueid(String pitchQueueid) {
		this.pitchQueueid = pitchQueueid;
	}

	public String getPitchQueuename() {
		return pitchQueuename;
	}

	public void setPitchQueuename(String pitchQueuename) {
		this.pitchQueuename = pitchQueuename;
	}	

	public String getShortPkgName() {
		return shortPkgName;
	}

	public void setShortPkgName(String shortPkgName) {
		this.shortPkgName = shortPkgName;
	}

}

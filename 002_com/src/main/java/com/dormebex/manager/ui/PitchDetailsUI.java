/*
 * Wraps a pitch's details with a short package name, a status name and an error string for
 * display. Each is a separately set field, so the status and error text are not derived from the
 * wrapped details here.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Pitch.PitchDetails;

public class PitchDetailsUI {

	private PitchDetails pitchDetails;
	private String shortPkgName;
	private String statusName;
	private String errorStr;

	public String getShortPkgName() {
		return shortPkgName;
	}

	public void setShortPkgName(String shortPkgName) {
		this.shortPkgName = shortPkgName;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getErrorStr() {
		return errorStr;
	}

	public void setErrorStr(String errorStr) {
		this.errorStr = errorStr;
	}

	public PitchDetails getPitchDetails() {
		return pitchDetails;
	}

	public void setPitchDetails(PitchDetails pitchDetails) {
		this.pitchDetails = pitchDetails;
	}

}

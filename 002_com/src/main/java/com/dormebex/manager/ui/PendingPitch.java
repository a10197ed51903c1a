/*
 * Holds one pitch's values plus display-ready extras for a list of pending pitches: a row
 * selection flag, state flags, a rate in Mbps, a short package name, and times and license dates
 * kept as strings rather than date types. Each field is only stored and returned by its accessor
 * pair. Nothing is derived or checked here, so whatever fills the row must format the strings and
 * keep the flags consistent with the pitch values.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Pitch.PitchValues;

public class PendingPitch {

	/**
	 * Backs getIsSelected and setIsSelected even though the field itself is named selected. Like
	 * every other flag here, it starts false until set.
	 */
	private boolean selected;
	private boolean isStatusStopSafe;
	private boolean isPackageEditable;
	private boolean isQOnHold;
	private boolean isQBlackedout;
	/**
	 * A primitive double, so it reads 0.0 until set rather than null.
	 */
	private double mbpsRate;
	private String shortPkgName;
	/**
	 * The times and dates are held as plain strings, so any formatting or time zone choice is made
	 * before they are set.
	 */
	private String scheduledStartTime;
	private String actualStartTime;
	private String completionTime;
	private String licenseStartDate;
	private String licenseEndDate;

	private PitchValues pitchvalue;

	/**
	 * Stored exactly as given. The accessor names follow this field's spelling, so callers must
	 * use getBlackoutTransistion and setBlackoutTransistion.
	 */
	private String blackoutTransistion;

	public boolean getIsSelected() {
		return selected;
	}

	public void setIsSelected(boolean selected) {
		this.selected = selected;
	}

	public PitchValues getPitchvalue() {
		return pitchvalue;
	}

	public void setPitchvalue(PitchValues pitchvalue) {
		this.pitchvalue = pitchvalue;
	}

	public boolean getIsPackageEditable() {
		return isPackageEditable;
	}

	public void setIsPackageEditable(boolean isPackageEditable) {
		this.isPackageEditable = isPackageEditable;
	}

	public boolean getIsStatusStopSafe() {
		return isStatusStopSafe;
	}

	public void setIsStatusStopSafe(boolean isStatusStopSafe) {
		this.isStatusStopSafe = isStatusStopSafe;
	}

	public String getShortPkgName() {
		return shortPkgName;
	}

	public void setShortPkgName(String shortPkgName) {
		this.shortPkgName = shortPkgName;
	}

	public boolean getIsQOnHold() {
		return isQOnHold;
	}

	public void setIsQOnHold(boolean isQOnHold) {
		this.isQOnHold = isQOnHold;
	}

	public double getMbpsRate() {
		return mbpsRate;
	}

	public void setMbpsRate(double mbpsRate) {
		this.mbpsRate = mbpsRate;
	}

	public void setCompletionTime(String completionTime) {
		this.completionTime = completionTime;
	}

	public String getCompletionTime() {
		return completionTime;
	}

	public String getScheduledStartTime() {
		return scheduledStartTime;
	}

	public void setScheduledStartTime(String scheduledStartTime) {
		this.scheduledStartTime = scheduledStartTime;
	}

	public String getActualStartTime() {
		return actualStartTime;
	}

	public void setActualStartTime(String actualStartTime) {
		this.actualStartTime = actualStartTime;
	}

	public String getLicenseStartDate() {
		return licenseStartDate;
	}

	public void setLicenseStartDate(String licenseStartDate) {
		this.licenseStartDate = licenseStartDate;
	}

	public String getLicenseEndDate() {
		return licenseEndDate;
	}

	public void setLicenseEndDate(String licenseEndDate) {
		this.licenseEndDate = licenseEndDate;
	}

	public void setIsQBlackedout(boolean _isQBlackedout) {
		isQBlackedout = _isQBlackedout;
	}

	public boolean getIsQBlackedout() {
		return isQBlackedout;
	}

	public String getBlackoutTransistion() {
		return blackoutTransistion;
	}

	public void setBlackoutTransistion(String blackoutTransistion) {
		this.blackoutTransistion = blackoutTransistion;
	}

}

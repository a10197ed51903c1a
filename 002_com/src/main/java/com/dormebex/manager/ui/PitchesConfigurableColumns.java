/*
 * Records which of fourteen columns in a pitch column set are turned on, with one boolean per
 * column and an is/set accessor pair for each in bean style. All flags start false, so a new
 * instance has every column off until each is set. Nothing here checks that at least one column
 * stays on or links any flag to another.
 */
package com.dormebex.manager.ui;

public class PitchesConfigurableColumns {

	/**
	 * As primitive fields, every flag defaults to false rather than null.
	 */
	private boolean packageName;
	
	private boolean startTime;
	
	private boolean queue;
	
	private boolean catcherGroup;
	
	private boolean status;
	
	private boolean statistics;
	
	private boolean progress;

	private boolean encrypt;
	
	private boolean mbps;
	
	private boolean provider;
	
	private boolean completionTime;
	
	private boolean licenseStartDate;
	
	private boolean licenseEndDate;
	
	/**
	 * Holds only whether this column is on, not any version value.
	 */
	private boolean metadataVersion;

	/**
	 * These getters use the is prefix because the fields are primitive booleans, which JavaBeans
	 * introspection accepts as the read method for each property.
	 */
	public boolean isPackageName() {
		return packageName;
	}

	public void setPackageName(boolean packageName) {
		this.packageName = packageName;
	}

	public boolean isStartTime() {
		return startTime;
	}

	public void setStartTime(boolean startTime) {
		this.startTime = startTime;
	}

	public boolean isQueue() {
		return queue;
	}

	public void setQueue(boolean queue) {
		this.queue = queue;
	}

	public boolean isCatcherGroup() {
		return catcherGroup;
	}

	public void setCatcherGroup(boolean catcherGroup) {
		this.catcherGroup = catcherGroup;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean isStatistics() {
		return statistics;
	}

	public void setStatistics(boolean statistics) {
		this.statistics = statistics;
	}

	public boolean isProgress() {
		return progress;
	}

	public void setProgress(boolean progress) {
		this.progress = progress;
	}

	public boolean isEncrypt() {
		return encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	public boolean isMbps() {
		return mbps;
	}

	public void setMbps(boolean mbps) {
		this.mbps = mbps;
	}

	public boolean isProvider() {
		return provider;
	}

	public void setProvider(boolean provider) {
		this.provider = provider;
	}

	public boolean isCompletionTime() {
		return completionTime;
	}

	public void setCompletionTime(boolean completionTime) {
		this.completionTime = completionTime;
	}

	public boolean isLicenseStartDate() {
		return licenseStartDate;
	}

	public void setLicenseStartDate(boolean licenseStartDate) {
		this.licenseStartDate = licenseStartDate;
	}

	public boolean isLicenseEndDate() {
		return licenseEndDate;
	}

	public void setLicenseEndDate(boolean licenseEndDate) {
		this.licenseEndDate = licenseEndDate;
	}

	public boolean isMetadataVersion() {
		return metadataVersion;
	}

	public void setMetadataVersion(boolean metadataVersion) {
		this.metadataVersion = metadataVersion;
	}
	
	
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Pitch;

public enum AllPitchesColumnsEnum {

	PACKAGE("package", "Package"),
	PROVIDER("provider", "Provider"),
	QUEUE("queue", "Queue"),
	CATCHER_GROUP("catchergroup", "Receiver Group"),
	STATUS("status", "Status"),
	PROGRESS("progress", "Progress"),
	MBPS("mbps", "Mbps"),
	START_TIME("starttime", "Start Time"),
	COMPLETION_TIME("completiontime", "Completion Time"),
	STATISTICS("statistics", "Statistics"),
	ENCRYPT("encrypt", "Encryption"),
	METADATAVERSION("metadataversion", "Metadata Version"),
	LICENSE_START_DATE("licensestartdate", "License Start"),
	LICENSE_END_DATE("licenseenddate", "License End");

	private final String settingId;
	private final String displayName;

	AllPitchesColumnsEnum(String settingId, String displayName) {
		this.settingId = settingId;
		this.displayName = displayName;
	}

	public String getSettingId() {
		return settingId;
	}

	public String getDisplayName() {
		return displayName;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Package;

public enum AllPackageColumnsEnum {

	PACKAGE("package", "Package"),
	PROVIDER("provider", "Provider"),
	SIZE("size", "Size"),
	STATUS("status", "Status"),
	ENCRYPT("encrypt", "Encryption"),
	METADATAVERSION("metadataversion", "Metadata Version"),
	LICENSE_START_DATE("licensestartdate", "License Start"),
	LICENSE_END_DATE("licenseenddate", "License End"),
	EXPIRY_TIME("expirytime", "Expiry Time");

	private final String settingId;
	private final String displayName;

	AllPackageColumnsEnum(String settingId, String displayName) {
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

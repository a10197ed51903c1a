// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Package;

public class PackageExport implements java.io.Serializable {

	private String packageid;
	private String packageName;
	private long size;
	private PackageExportStateEnum status;
	private Long timeremaining;
	private String drive;

	public String getPackageid() {
		return packageid;
	}

	public void setPackageid(String packageid) {
		this.packageid = packageid;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public PackageExportStateEnum getStatus() {
		return status;
	}

	public void setStatus(PackageExportStateEnum status) {
		this.status = status;
	}

	public Long getTimeremaining() {
		return timeremaining;
	}

	public void setTimeremaining(Long timeremaining) {
		this.timeremaining = timeremaining;
	}

	public String getDrive() {
		return drive;
	}

	public void setDrive(String drive) {
		this.drive = drive;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Dashboard;

public class SystemStatusValues implements java.io.Serializable {

	private DashboardStatusEnum pitchingStatus;
	private String pitchingStatusDescription;
	private Float percentPitchedFailed;
	private Float repairPercent;
	private Float percentSpaceFreeOnPitcher;
	private Long bytesSpaceFreeOnPitcher;
	private DashboardStatusEnum pitcherHAStatus;
	private String pitcherHAStatusDescription;
	private String primaryPitcher;
	private Integer activeCatcher;
	private Integer inActiveCatcher;
	private Integer lowDiskCatcher;
	private Integer noMulticastCatcher;
	private Integer packageEncrypted;
	private Integer packageEncrypting;
	private Integer packageToBeEncrypted;

	public DashboardStatusEnum getPitchingStatus() {
		return pitchingStatus;
	}

	public void setPitchingStatus(DashboardStatusEnum pitchingStatus) {
		this.pitchingStatus = pitchingStatus;
	}

	public String getPitchingStatusDescription() {
		return pitchingStatusDescription;
	}

	public void setPitchingStatusDescription(String pitchingStatusDescription) {
		this.pitchingStatusDescription = pitchingStatusDescription;
	}

	public Float getPercentPitchedFailed() {
		return percentPitchedFailed;
	}

	public void setPercentPitchedFailed(Float percentPitchedFailed) {
		this.percentPitchedFailed = percentPitchedFailed;
	}

	public Float getRepairPercent() {
		return repairPercent;
	}

	public void setRepairPercent(Float repairPercent) {
		this.repairPercent = repairPercent;
	}

	public Float getPercentSpaceFreeOnPitcher() {
		return percentSpaceFreeOnPitcher;
	}

	public void setPercentSpaceFreeOnPitcher(Float percentSpaceFreeOnPitcher) {
		this.percentSpaceFreeOnPitcher = percentSpaceFreeOnPitcher;
	}

	public Long getBytesSpaceFreeOnPitcher() {
		return bytesSpaceFreeOnPitcher;
	}

	public void setBytesSpaceFreeOnPitcher(Long bytesSpaceFreeOnPitcher) {
		this.bytesSpaceFreeOnPitcher = bytesSpaceFreeOnPitcher;
	}

	public DashboardStatusEnum getPitcherHAStatus() {
		return pitcherHAStatus;
	}

	public void setPitcherHAStatus(DashboardStatusEnum pitcherHAStatus) {
		this.pitcherHAStatus = pitcherHAStatus;
	}

	public String getPitcherHAStatusDescription() {
		return pitcherHAStatusDescription;
	}

	public void setPitcherHAStatusDescription(String pitcherHAStatusDescription) {
		this.pitcherHAStatusDescription = pitcherHAStatusDescription;
	}

	public String getPrimaryPitcher() {
		return primaryPitcher;
	}

	public void setPrimaryPitcher(String primaryPitcher) {
		this.primaryPitcher = primaryPitcher;
	}

	public Integer getActiveCatcher() {
		return activeCatcher;
	}

	public void setActiveCatcher(Integer activeCatcher) {
		this.activeCatcher = activeCatcher;
	}

	public Integer getInActiveCatcher() {
		return inActiveCatcher;
	}

	public void setInActiveCatcher(Integer inActiveCatcher) {
		this.inActiveCatcher = inActiveCatcher;
	}

	public Integer getLowDiskCatcher() {
		return lowDiskCatcher;
	}

	public void setLowDiskCatcher(Integer lowDiskCatcher) {
		this.lowDiskCatcher = lowDiskCatcher;
	}

	public Integer getNoMulticastCatcher() {
		return noMulticastCatcher;
	}

	public void setNoMulticastCatcher(Integer noMulticastCatcher) {
		this.noMulticastCatcher = noMulticastCatcher;
	}

	public Integer getPackageEncrypted() {
		return packageEncrypted;
	}

	public void setPackageEncrypted(Integer packageEncrypted) {
		this.packageEncrypted = packageEncrypted;
	}

	public Integer getPackageEncrypting() {
		return packageEncrypting;
	}

	public void setPackageEncrypting(Integer packageEncrypting) {
		this.packageEncrypting = packageEncrypting;
	}

	public Integer getPackageToBeEncrypted() {
		return packageToBeEncrypted;
	}

	public void setPackageToBeEncrypted(Integer packageToBeEncrypted) {
		this.packageToBeEncrypted = packageToBeEncrypted;
	}
}

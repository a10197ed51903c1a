// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Pitch;

import java.util.Calendar;

public class PitchValues implements java.io.Serializable {

	private String id;
	private String packageid;
	private String packagename;
	private String providername;
	private String metadataversion;
	private String queueid;
	private String queuename;
	private String queueType;
	private String serviceid;
	private String catchergroupnames;
	private String status;
	private String errorcode;
	private boolean onhold;
	private Integer percentcomplete;
	private long rate;
	private Calendar starttime;
	private Calendar nexttime;
	private Calendar completionTime;
	private Calendar licensestart;
	private Calendar licenseend;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPackageid() {
		return packageid;
	}

	public void setPackageid(String packageid) {
		this.packageid = packageid;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getProvidername() {
		return providername;
	}

	public void setProvidername(String providername) {
		this.providername = providername;
	}

	public String getMetadataversion() {
		return metadataversion;
	}

	public void setMetadataversion(String metadataversion) {
		this.metadataversion = metadataversion;
	}

	public String getQueueid() {
		return queueid;
	}

	public void setQueueid(String queueid) {
		this.queueid = queueid;
	}

	public String getQueuename() {
		return queuename;
	}

	public void setQueuename(String queuename) {
		this.queuename = queuename;
	}

	public String getQueueType() {
		return queueType;
	}

	public void setQueueType(String queueType) {
		this.queueType = queueType;
	}

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getCatchergroupnames() {
		return catchergroupnames;
	}

	public void setCatchergroupnames(String catchergroupnames) {
		this.catchergroupnames = catchergroupnames;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public boolean getOnhold() {
		return onhold;
	}

	public void setOnhold(boolean onhold) {
		this.onhold = onhold;
	}

	public Integer getPercentcomplete() {
		return percentcomplete;
	}

	public void setPercentcomplete(Integer percentcomplete) {
		this.percentcomplete = percentcomplete;
	}

	public long getRate() {
		return rate;
	}

	public void setRate(long rate) {
		this.rate = rate;
	}

	public Calendar getStarttime() {
		return starttime;
	}

	public void setStarttime(Calendar starttime) {
		this.starttime = starttime;
	}

	public Calendar getNexttime() {
		return nexttime;
	}

	public void setNexttime(Calendar nexttime) {
		this.nexttime = nexttime;
	}

	public Calendar getCompletionTime() {
		return completionTime;
	}

	public void setCompletionTime(Calendar completionTime) {
		this.completionTime = completionTime;
	}

	public Calendar getLicensestart() {
		return licensestart;
	}

	public void setLicensestart(Calendar licensestart) {
		this.licensestart = licensestart;
	}

	public Calendar getLicenseend() {
		return licenseend;
	}

	public void setLicenseend(Calendar licenseend) {
		this.licenseend = licenseend;
	}

	public String getStatusValue() {
		return status;
	}

	public String print() {
		return "PitchValues[id=" + id + ", packageid=" + packageid + ", queueid=" + queueid + ", status=" + status + ", onhold=" + onhold + "]";
	}
}

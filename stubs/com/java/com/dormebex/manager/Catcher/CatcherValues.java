// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Catcher;

public class CatcherValues implements java.io.Serializable {

	private String id;
	private String name;
	private String hostname;
	private String serviceid;
	private String servicename;
	private String contact1Id;
	private String contact2Id;
	private String comment;
	private boolean enabled;
	private Boolean isUnicastPush;
	private String multicaststate;
	private Long diskfree;
	private Long timeSincePoll;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getServicename() {
		return servicename;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
	}

	public String getContact1Id() {
		return contact1Id;
	}

	public void setContact1Id(String contact1Id) {
		this.contact1Id = contact1Id;
	}

	public String getContact2Id() {
		return contact2Id;
	}

	public void setContact2Id(String contact2Id) {
		this.contact2Id = contact2Id;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getIsUnicastPush() {
		return isUnicastPush;
	}

	public void setIsUnicastPush(Boolean isUnicastPush) {
		this.isUnicastPush = isUnicastPush;
	}

	public String getMulticaststate() {
		return multicaststate;
	}

	public void setMulticaststate(String multicaststate) {
		this.multicaststate = multicaststate;
	}

	public Long getDiskfree() {
		return diskfree;
	}

	public void setDiskfree(Long diskfree) {
		this.diskfree = diskfree;
	}

	public Long getTimeSincePoll() {
		return timeSincePoll;
	}

	public void setTimeSincePoll(Long timeSincePoll) {
		this.timeSincePoll = timeSincePoll;
	}

	public String print() {
		return "CatcherValues[id=" + id + ", name=" + name + ", hostname=" + hostname + ", serviceid=" + serviceid + ", enabled=" + enabled + "]";
	}
}

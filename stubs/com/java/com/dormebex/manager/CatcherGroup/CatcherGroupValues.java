// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.CatcherGroup;

public class CatcherGroupValues implements java.io.Serializable {

	private String id;
	private String name;
	private String type;
	private String serviceid;
	private String servicename;
	private long catchercount;
	private Boolean isUnicastPush;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public long getCatchercount() {
		return catchercount;
	}

	public void setCatchercount(long catchercount) {
		this.catchercount = catchercount;
	}

	public Boolean getIsUnicastPush() {
		return isUnicastPush;
	}

	public void setIsUnicastPush(Boolean isUnicastPush) {
		this.isUnicastPush = isUnicastPush;
	}
}

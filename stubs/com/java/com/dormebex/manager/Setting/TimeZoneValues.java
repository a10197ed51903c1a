// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Setting;

public class TimeZoneValues implements java.io.Serializable {

	private Integer id;
	private String displayname;
	private String javaTimeZone;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getJavaTimeZone() {
		return javaTimeZone;
	}

	public void setJavaTimeZone(String javaTimeZone) {
		this.javaTimeZone = javaTimeZone;
	}
}

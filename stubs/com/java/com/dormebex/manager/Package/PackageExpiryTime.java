// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Package;

import java.util.Calendar;

public class PackageExpiryTime implements java.io.Serializable {

	private String type;
	private Calendar time;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Calendar getTime() {
		return time;
	}

	public void setTime(Calendar time) {
		this.time = time;
	}

	public PackageExpiryTime() {
	}

	public PackageExpiryTime(String type, Calendar time) {
		this.type = type;
		this.time = time;
	}
}

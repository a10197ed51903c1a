// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Queue;

public class PitcherValues implements java.io.Serializable {

	private String hostname;
	private String ipaddress;
	private boolean alive;
	private String primaryPitcherName;
	private Long diskspace;
	private Long diskfree;

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getIpaddress() {
		return ipaddress;
	}

	public void setIpaddress(String ipaddress) {
		this.ipaddress = ipaddress;
	}

	public boolean getAlive() {
		return alive;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	public String getPrimaryPitcherName() {
		return primaryPitcherName;
	}

	public void setPrimaryPitcherName(String primaryPitcherName) {
		this.primaryPitcherName = primaryPitcherName;
	}

	public Long getDiskspace() {
		return diskspace;
	}

	public void setDiskspace(Long diskspace) {
		this.diskspace = diskspace;
	}

	public Long getDiskfree() {
		return diskfree;
	}

	public void setDiskfree(Long diskfree) {
		this.diskfree = diskfree;
	}
}

package com.dormebex.manager.ui;

/**
 * One manager or sender host as shown in lists: its shown and actual names and its state flags. active
 * holds the state as text, "Alive" or "Dead".
 */
public class HostNameUI {

	private String hostName;
	private String actualHostName;
	private String active;
	private boolean isActive;
	private boolean isFaulted;
	private boolean isPrimary;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getActualHostName() {
		return actualHostName;
	}

	public void setActualHostName(String actualHostName) {
		this.actualHostName = actualHostName;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean getIsFaulted() {
		return isFaulted;
	}

	public void setIsFaulted(boolean isFaulted) {
		this.isFaulted = isFaulted;
	}

	public boolean getIsPrimary() {
		return isPrimary;
	}

	public void setIsPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	@Override
	public String toString() {
		return hostName + ":" + actualHostName;
	}
}

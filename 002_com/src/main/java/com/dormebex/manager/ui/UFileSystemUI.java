package com.dormebex.manager.ui;

import com.dormebex.manager.Common.UFileSystem;

/**
 * A file or drive of a sender, with the sender's address and host name.
 */
public class UFileSystemUI {

	private String ipAddress;
	private String hostName;
	private UFileSystem uFileSystem;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public UFileSystem getUFileSystem() {
		return uFileSystem;
	}

	public void setUFileSystem(UFileSystem uFileSystem) {
		this.uFileSystem = uFileSystem;
	}
}

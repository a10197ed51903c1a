package com.dormebex.manager.ui;

/**
 * One signed-in user as listed on the dashboard: login, address, and the sign-in time in milliseconds
 * and as text in the viewing user's time zone.
 */
public class LoggedInUsers implements java.io.Serializable {

	private String userName;
	private String userIP;
	private Long loginDateTime;
	private String loginTimeInUserTimeZone;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserIP() {
		return userIP;
	}

	public void setUserIP(String userIP) {
		this.userIP = userIP;
	}

	public Long getLoginDateTime() {
		return loginDateTime;
	}

	public void setLoginDateTime(Long loginDateTime) {
		this.loginDateTime = loginDateTime;
	}

	public String getLoginTimeInUserTimeZone() {
		return loginTimeInUserTimeZone;
	}

	public void setLoginTimeInUserTimeZone(String loginTimeInUserTimeZone) {
		this.loginTimeInUserTimeZone = loginTimeInUserTimeZone;
	}
}

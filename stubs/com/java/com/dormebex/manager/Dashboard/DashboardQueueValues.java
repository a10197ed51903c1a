// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Dashboard;

import java.util.Calendar;

public class DashboardQueueValues implements java.io.Serializable {

	private String channelid;
	private String channelname;
	private Integer jobcount;
	private boolean paused;
	private Boolean blackedOut;
	private Calendar blackoutTransistion;

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getChannelname() {
		return channelname;
	}

	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}

	public Integer getJobcount() {
		return jobcount;
	}

	public void setJobcount(Integer jobcount) {
		this.jobcount = jobcount;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public Boolean isBlackedOut() {
		return blackedOut;
	}

	public void setBlackedOut(Boolean blackedOut) {
		this.blackedOut = blackedOut;
	}

	public Calendar getBlackoutTransistion() {
		return blackoutTransistion;
	}

	public void setBlackoutTransistion(Calendar blackoutTransistion) {
		this.blackoutTransistion = blackoutTransistion;
	}
}

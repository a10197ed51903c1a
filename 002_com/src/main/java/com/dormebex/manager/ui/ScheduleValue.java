/*
 * Holds a schedule method string together with a start time and a next time as Calendar objects,
 * and can render all three as text lines.
 */
package com.dormebex.manager.ui;

import java.util.Calendar;

public class ScheduleValue {

	private String schedulebyvalue;

	private Calendar starttime;

	private Calendar nexttime;

	/**
	 * Each Calendar.getInstance call creates its own calendar at the current time in the default
	 * time zone and locale, so the two times share no state.
	 */
	public ScheduleValue(){
		this.schedulebyvalue = new String();
		this.starttime = Calendar.getInstance();
		this.nexttime = Calendar.getInstance();
	}
	/**
	 * Keeps the given calendars by reference, so later changes made through the caller's
	 * references show here.
	 */
	public ScheduleValue(final String schedulebyvalue, final Calendar starttime, final Calendar nexttime) {
		this.schedulebyvalue = schedulebyvalue;
		this.starttime = starttime;
		this.nexttime = nexttime;
	}
	public String getSchedulebyvalue() {
		return schedulebyvalue;
	}
	public void setSchedulebyvalue(String schedulebyvalue) {
		this.schedulebyvalue = schedulebyvalue;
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
	
	/**
	 * Each Calendar is appended through its toString, which prints a full field dump rather than a
	 * formatted date.
	 */
	public String print() {
		StringBuffer buf = new StringBuffer();
		buf.append("\n");
		buf.append("schedulebyvalue=");
		buf.append(schedulebyvalue);
		buf.append("\n");
		buf.append("starttime=");
		buf.append(starttime);
		buf.append("\n");
		buf.append("nexttime=");
		buf.append(nexttime);
		buf.append("\n");
		return buf.toString();
	}
}

/*
 * Models one pitch awaiting scheduling in the UI: its pitch values, the targets it can go to as a
 * list of PitchTargetUI, and schedule fields for the chosen method and value. Every object field
 * except schedulebyvalue starts non-null. ui_id is fixed at construction from a random UUID and
 * has no setter, so each instance keeps a distinct id the UI can use to tell rows apart. print
 * writes the schedule fields, then the pitch values' own print, then each target's print.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Pitch.PitchValues;
import com.dormebex.manager.Schedule.ScheduleByEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class PitchToSchedule {

	private String ui_id = String.valueOf(UUID.randomUUID());

	private boolean isSelected = false;

	/**
	 * Starts null, and print then writes the text null for it.
	 */
	private ScheduleByEnum schedulebyvalue;

	private String schedulevalue = new String();

	private String initial_schedule_displayvalue = new String();

	private String shortpackagename = new String();

	private Boolean showtargets = new Boolean(false);

	private PitchValues pitchvalue = new PitchValues();

	private ArrayList<PitchTargetUI> targetlist = new ArrayList<PitchTargetUI>();

	public PitchToSchedule() {

	}

	public String print() {
		StringBuffer buf = new StringBuffer();
		buf.append("\n");
		buf.append("shortpackagename=");
		buf.append(shortpackagename);
		buf.append("\n");
		buf.append("schedulebyvalue=");
		buf.append(schedulebyvalue);
		buf.append("\n");
		buf.append("initial_schedule_displayvalue=");
		buf.append(initial_schedule_displayvalue);
		buf.append("\n");
		buf.append("schedulevalue=");
		buf.append(schedulevalue);
		buf.append("\n");
		buf.append("Pitch Value : ");
		buf.append(pitchvalue.print());
		buf.append("\n");
		// setTargetlist can replace the list with null, and this check lets print still return the
		// lines above in that case.
		if (targetlist != null) {
			Iterator<PitchTargetUI> iter = targetlist.iterator();
			while (iter.hasNext()) {
				PitchTargetUI targetvalues = iter.next();
				buf.append(targetvalues.print());
				buf.append("\n");
			}
		}
		return buf.toString();
	}

	public Boolean getIsSelected() {
		return isSelected;
	}

	/**
	 * The argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

	public PitchValues getPitchvalue() {
		return pitchvalue;
	}

	public void setPitchvalue(PitchValues pitchvalue) {
		this.pitchvalue = pitchvalue;
	}

	public ArrayList<PitchTargetUI> getTargetlist() {
		return targetlist;
	}

	public void setTargetlist(ArrayList<PitchTargetUI> targetlist) {
		this.targetlist = targetlist;
	}

	public ScheduleByEnum getSchedulebyvalue() {
		return schedulebyvalue;
	}

	public void setSchedulebyvalue(ScheduleByEnum schedulebyvalue) {
		this.schedulebyvalue = schedulebyvalue;
	}

	public String getSchedulevalue() {
		return schedulevalue;
	}

	public void setSchedulevalue(String schedulevalue) {
		this.schedulevalue = schedulevalue;
	}

	public Boolean getShowtargets() {
		return showtargets;
	}

	public void setShowtargets(Boolean showtargets) {
		this.showtargets = showtargets;
	}

	public String getUi_id() {
		return ui_id;
	}

	public String getShortpackagename() {
		return shortpackagename;
	}

	public void setShortpackagename(String shortpackagename) {
		this.shortpackagename = shortpackagename;
	}

	public String getInitial_schedule_displayvalue() {
		return initial_schedule_displayvalue;
	}

	public void setInitial_schedule_displayvalue(
			String initial_schedule_displayvalue) {
		this.initial_schedule_displayvalue = initial_schedule_displayvalue;
	}

	/**
	 * Reads the current list's size directly, for example 3 after setTargetlist with three
	 * targets.
	 */
	public int getTargetlistSize() {
		return targetlist.size();
	}
}

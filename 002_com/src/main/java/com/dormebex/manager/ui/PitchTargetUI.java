/*
 * Carries one pitch target with a short name and two Boolean flags, for selection and for unicast
 * push, and can render the name and target as text. It implements Serializable, so the PitchTarget
 * it holds must also be serializable for an instance to be written out.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Target.PitchTarget;

import java.io.Serializable;

public class PitchTargetUI implements Serializable{

	private String shortTargetName;
	
	private PitchTarget pitchTarget;

	private Boolean isSelected;
	
	private Boolean isUnicastPush;
	
	/**
	 * Fills every field with a non-null default: both flags false, an empty name and a new
	 * PitchTarget, so print can run right after construction.
	 */
	public PitchTargetUI(){

		this.isSelected = new Boolean(false);
		this.shortTargetName = new String();
		this.isUnicastPush = new Boolean(false);
		this.pitchTarget = new PitchTarget();
		
	}
	
	/**
	 * Stores the arguments as given with no null checks. A null flag makes its getter return null.
	 */
	public PitchTargetUI(final Boolean isSelected, final String shortTargetName, final Boolean isUnicastPush, final PitchTarget pitchTarget){
		
		this.isSelected = isSelected;
		this.shortTargetName = shortTargetName;
		this.isUnicastPush = isUnicastPush;
		this.pitchTarget = pitchTarget;
		
	}
	
	public String getShortTargetName() {
		return shortTargetName;
	}
	public void setShortTargetName(String shortTargetName) {
		this.shortTargetName = shortTargetName;
	}
	public PitchTarget getPitchTarget() {
		return pitchTarget;
	}
	public void setPitchTarget(PitchTarget pitchTarget) {
		this.pitchTarget = pitchTarget;
	}

	public Boolean getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

	public Boolean getIsUnicastPush() {
		return isUnicastPush;
	}
	public void setIsUnicastPush(Boolean isUnicastPush) {
		this.isUnicastPush = isUnicastPush;
	}
	
	/**
	 * Prints only the short name and the target's own print output, not the two flags. The target
	 * must be non-null.
	 */
	public String print() {
		StringBuffer buf = new StringBuffer();
		buf.append("\n");
		buf.append("shortTargetName=" + shortTargetName);
		buf.append("\n");
		buf.append("pitchTarget : " + pitchTarget.print());
		return buf.toString();
	}

}

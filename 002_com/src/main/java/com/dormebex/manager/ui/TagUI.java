/*
 * Pairs a Tag with a selection flag for the UI. print wraps the tag's own text.
 */
package com.dormebex.manager.ui;

public class TagUI {
	private boolean isSelected;
	private Tag tag;
	
	public TagUI(boolean isSelected, Tag tags) {
		this.isSelected = isSelected;
		this.tag = tags;
	}
	
	public TagUI() {

	}
	public boolean getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public Tag getTag() {
		return tag;
	}
	public void setTag(Tag tags) {
		this.tag = tags;
	}

	/**
	 * Calls tag.print(), so tag must be set and both of its lists must be non-null, or a
	 * NullPointerException is thrown.
	 */
	public String print(){
		StringBuffer buf = new StringBuffer();	
		buf.append("\n");
		buf.append("Tag=");buf.append(tag.print());buf.append("\n");
		buf.append("Selected=");buf.append(isSelected);buf.append("\n");		
		return buf.toString() ;
	}
}

/*
 * Names the kinds of filter control, each holding a string equal to its constant name. getAllEnums
 * returns them in declaration order, starting with Unknown.
 */
package com.dormebex.manager.ui.Enumeration;

import java.io.Serializable;
import java.util.ArrayList;

public enum FilterTypeEnum implements Serializable {
	
	Unknown("Unknown"),
	EntryType("EntryType"),
	SingleChoice("SingleChoice"),
	MultiChoice("MultiChoice"),
	CheckChoice("CheckChoice"),
	DateType("DateType");
	
	private String value;

	FilterTypeEnum(String v) {
		value = v;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Returns a new, changeable list on every call, in the same order as values().
	 */
	public static ArrayList<FilterTypeEnum> getAllEnums() {
		ArrayList<FilterTypeEnum> enumlist = new ArrayList<FilterTypeEnum>();
		enumlist.add(FilterTypeEnum.Unknown);
		enumlist.add(FilterTypeEnum.EntryType);
		enumlist.add(FilterTypeEnum.SingleChoice);
		enumlist.add(FilterTypeEnum.MultiChoice);
		enumlist.add(FilterTypeEnum.CheckChoice);
		enumlist.add(FilterTypeEnum.DateType);
		return enumlist;
	}
}

/*
 * Maps six comparison operators used in filters to their symbol strings, and back again.
 * getEnumValue turns a symbol into a constant, and getAllEnums lists every constant in declaration
 * order.
 */
package com.dormebex.manager.ui.Enumeration;

import java.io.Serializable;
import java.util.ArrayList;

public enum FilterOperatorEnum implements Serializable {

	NotEqual("!="),
	Equal("="),
	GreaterThan(">"),
	GreaterThanEqual(">="),
	LessThan("<"),
	LessThanEqual("<=");

	private String value;

	FilterOperatorEnum(String v) {
			value = v;
	}

	public String getValue() {
			return value;
	}

	/**
	 * Compares the whole string against each symbol in turn, so ">=" only matches after ">" has
	 * failed. Any other input, such as "<>" or "", falls through to LessThanEqual. A null argument
	 * throws NullPointerException.
	 */
	public static FilterOperatorEnum getEnumValue(String v) { 
			
		if(v.equalsIgnoreCase("!=")){
			return NotEqual;			
		}else if(v.equalsIgnoreCase("=")){
			return Equal;
		}else if(v.equalsIgnoreCase(">")){
			return GreaterThan;
		}else if(v.equalsIgnoreCase(">=")){
			return GreaterThanEqual;
		}else if(v.equalsIgnoreCase("<")){
			return LessThan;
		}else{
			return LessThanEqual;
		}
		
	}
	     
	/**
	 * Builds a new list on each call, in the same order as values(), so a caller can change it
	 * without affecting other callers.
	 */
	public static ArrayList<FilterOperatorEnum> getAllEnums(){
	    ArrayList<FilterOperatorEnum> enumlist = new ArrayList<FilterOperatorEnum>();
	    enumlist.add(FilterOperatorEnum.NotEqual);
	    enumlist.add(FilterOperatorEnum.Equal);
	    enumlist.add(FilterOperatorEnum.GreaterThan);
	    enumlist.add(FilterOperatorEnum.GreaterThanEqual);
	    enumlist.add(FilterOperatorEnum.LessThan);
	    enumlist.add(FilterOperatorEnum.LessThanEqual);
	    return enumlist;
	}

}

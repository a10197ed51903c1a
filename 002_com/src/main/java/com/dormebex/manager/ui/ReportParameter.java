/*
 * Describes one report parameter: its name, an implicit parameter name, a display name, a type
 * string, a current value, and a set of value options with their option type. The value and
 * options are typed as Object, so callers must cast them; nothing here ties them to the type
 * strings.
 */
package com.dormebex.manager.ui;

public class ReportParameter {
	
	private String name;
	
	private String implicit_Parameter_Name;

	private String displayName;

	private String type;

	private Object value;

	private String valueOptionType;

	private Object valueOptions;

	/**
	 * Stores every argument as given, nulls included.
	 */
	public ReportParameter(final String name, final String implicit_Parameter_Name, final String displayName, final String type, final Object value, final String valueOptionType, final Object valueOptions) {
		this.name = name;
		this.implicit_Parameter_Name = implicit_Parameter_Name;
		this.displayName = displayName;
		this.type = type;
		this.value = value;
		this.valueOptionType = valueOptionType;
		this.valueOptions = valueOptions;
	}
	/**
	 * Gives every field a non-null default: empty strings for the text fields and for value, and a
	 * bare Object for valueOptions.
	 */
	public ReportParameter(){
		this.name = new String();
		this.implicit_Parameter_Name = new String();
		this.displayName = new String();
		this.type = new String();
		this.value = new String();
		this.valueOptionType = new String();
		this.valueOptions = new Object();
	}
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValueOptions() {
		return valueOptions;
	}

	public void setValueOptions(Object valueOptions) {
		this.valueOptions = valueOptions;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getValueOptionType() {
		return valueOptionType;
	}

	public void setValueOptionType(String valueOptionType) {
		this.valueOptionType = valueOptionType;
	}
	public String getImplicit_Parameter_Name() {
		return implicit_Parameter_Name;
	}
	public void setImplicit_Parameter_Name(String implicitParameterName) {
		implicit_Parameter_Name = implicitParameterName;
	}
	/**
	 * Writes five labelled lines after a leading newline and omits valueOptionType and
	 * valueOptions. The value is appended through its toString, or as the text null if it was set
	 * to null.
	 */
	public String print() {
		StringBuffer buf = new StringBuffer();
		buf.append("\n");
		buf.append("Name=");
		buf.append(name);
		buf.append("\n");
		buf.append("Implicit Parameter Name=");
		buf.append(implicit_Parameter_Name);
		buf.append("\n");
		buf.append("displayName=");
		buf.append(displayName);
		buf.append("\n");
		buf.append("type=");
		buf.append(type);
		buf.append("\n");
		buf.append("value=");
		buf.append(value);
		buf.append("\n");
		return buf.toString();
	}
	
}

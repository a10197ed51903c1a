/*
 * Holds one filter row for a JSF filter panel: its name, type, operator, value, and the option
 * lists that feed the operator and value selectors. The type decides how the untyped value is
 * read. CheckChoice expects String[], SingleChoice and EntryType expect String, and DateType
 * expects Date. getStringValue turns the value into a query string and getDisplayValue into a
 * label for the page, and both branch on the type in the same way. A value whose runtime class
 * does not match the type makes either method throw ClassCastException.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.ui.Enumeration.FilterOperatorEnum;
import com.dormebex.manager.ui.Enumeration.FilterTypeEnum;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class FilterModelUI { 
	
	private static final Logger log = Logger.getLogger(FilterModelUI.class);

	private String name;
	private FilterTypeEnum type;
	/**
	 * Kept as Object because the filter type decides its class; every reader below casts it
	 * according to the current type.
	 */
	private Object value;
	private FilterOperatorEnum operator;
	private ArrayList <SelectItem> operatorOptions;
	/**
	 * For SingleChoice filters getDisplayValue searches this list to turn the stored value back
	 * into the label the user picked.
	 */
	private ArrayList <SelectItem> valueOptions;
	
	/**
	 * For CheckChoice the selections are joined with a bare pipe, so {"a","b","c"} gives "a|b|c"
	 * and an empty array gives the initial empty string.
	 */
	public String getStringValue()
	{
		String filtervalue = new String();
		if ( getType() == FilterTypeEnum.CheckChoice )
		{
			String[] selectedvalues = (String[])getValue();
			for ( int i = 0; i < selectedvalues.length; i++ ) 
			{
				if ( i == 0 )			
					filtervalue = selectedvalues[i];
				else
					filtervalue = filtervalue + "|" + selectedvalues[i];		
			}
		}
		else if ( getType() == FilterTypeEnum.SingleChoice )
		{
			filtervalue = (String)getValue();
		}
		else if ( getType() == FilterTypeEnum.EntryType )
		{
			filtervalue = (String)getValue();
		}
		else if ( getType() == FilterTypeEnum.DateType )
		{
			Date datevalue = (Date)getValue();
			Calendar c = Calendar.getInstance();
			c.setTime(datevalue);
			// Equal and GreaterThanEqual move the time to midnight and LessThanEqual moves it to
			// 23:59:59, so a date-only bound covers the whole chosen day. Other operators keep the
			// time as set; milliseconds are left alone but the format below drops them.
			if ( getOperator() == FilterOperatorEnum.Equal )
			{
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);				
			}
			else if ( getOperator() == FilterOperatorEnum.GreaterThanEqual )
			{
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);				
			}
			else if ( getOperator() == FilterOperatorEnum.LessThanEqual )
			{
				c.set(Calendar.HOUR_OF_DAY, 23);
				c.set(Calendar.MINUTE, 59);
				c.set(Calendar.SECOND, 59);				
			}
			
			// Uses the JVM default time zone from Calendar.getInstance and SimpleDateFormat, with
			// no zone suffix in the output.
			Format formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");	
			filtervalue = formatter.format(c.getTime());
		}
		else
		{
			// A null or unhandled type yields an empty string rather than an exception.
			filtervalue = "";
		}
		return filtervalue;
	}
	
	/**
	 * Only succeeds when value is a String[], as for CheckChoice. Any other value fails the cast,
	 * is logged, and makes the method return null; the list is a fixed-size view over the array.
	 */
	public List <String> getDisplayValueList()
	{
		List <String> valueList = null;
		try {
			valueList = Arrays.asList((String[])getValue());
		}
		catch (Exception e)
		{
			log.error("Error building display value list", e);
		}
		return valueList;
	}
	
	public String getDisplayValue(){
		String displayvalue = new String();
		
		if ( getType() == FilterTypeEnum.CheckChoice )
		{
			String[] selectedvalues = (String[])getValue();
			for ( int i = 0; i < selectedvalues.length; i++ ) 
			{
				// Same joining as getStringValue but with " | " separators for readability, so
				// {"a","b"} shows as "a | b".
				if ( i == 0 )			
					displayvalue = selectedvalues[i];
				else
					displayvalue = displayvalue + " | " + selectedvalues[i];
			}
		}
		else if ( getType() == FilterTypeEnum.SingleChoice )
		{
			// Compares each option value with equals on the stored value, so value must be
			// non-null here; the first match returns its label, and no match leaves the empty
			// string.
			for ( SelectItem si : valueOptions)
			{
				if ( value.equals(si.getValue()) )
				{
					displayvalue = si.getLabel();
					return displayvalue;
				}
			}
		}
		else if ( getType() == FilterTypeEnum.EntryType )
		{			
			displayvalue = (String)getValue();
		}
		else if ( getType() == FilterTypeEnum.DateType )
		{
			Date datevalue = (Date)getValue();
			Calendar c = Calendar.getInstance();
			c.setTime(datevalue);
			// Shows only the day as yyyy/MM/dd and ignores the operator, unlike the bound
			// adjustment in getStringValue.
			Format formatter = new SimpleDateFormat("yyyy/MM/dd");	
			displayvalue = formatter.format(c.getTime());
		}
		else
		{
			displayvalue = "";
		}

		return displayvalue;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FilterTypeEnum getType() {
		return type;
	}

	public void setType(FilterTypeEnum type) {
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public FilterOperatorEnum getOperator() {
		return operator;
	}

	public void setOperator(FilterOperatorEnum operator) {
		this.operator = operator;
	}

	public ArrayList <SelectItem> getValueOptions() {
		return valueOptions;
	}

	public void setValueOptions(ArrayList <SelectItem> valueOptions) {
		this.valueOptions = valueOptions;
	}

	public ArrayList <SelectItem> getOperatorOptions() {
		return operatorOptions;
	}

	public void setOperatorOptions(ArrayList <SelectItem> operatorOptions) {
		this.operatorOptions = operatorOptions;
	}
	
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.util;

public class FilterProperty implements java.io.Serializable {

	private String filterby;
	private String filteroperator = "=";
	private String filter;

	public FilterProperty() {
	}

	public FilterProperty(String filterby, String filter) {
		this.filterby = filterby;
		this.filter = filter;
	}

	public FilterProperty(String filterby, String filteroperator, String filter) {
		this.filterby = filterby;
		this.filteroperator = filteroperator;
		this.filter = filter;
	}

	public String getFilterby() {
		return filterby;
	}

	public void setFilterby(String filterby) {
		this.filterby = filterby;
	}

	public String getFilteroperator() {
		return filteroperator;
	}

	public void setFilteroperator(String filteroperator) {
		this.filteroperator = filteroperator;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
// The filters of the lists share these fields; each filter adds its own sortby.
package com.dormebex.manager.util;

import java.util.ArrayList;

public class ListFilter implements java.io.Serializable {

	private ArrayList<FilterProperty> filterPropertyList = new ArrayList<FilterProperty>();
	private boolean ascending = true;
	private long index;
	private long limit;

	public ArrayList<FilterProperty> getFilterPropertyList() {
		return filterPropertyList;
	}

	public void setFilterPropertyList(ArrayList<FilterProperty> filterPropertyList) {
		this.filterPropertyList = filterPropertyList;
	}

	public boolean getAscending() {
		return ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	public long getIndex() {
		return index;
	}

	public void setIndex(long index) {
		this.index = index;
	}

	public long getLimit() {
		return limit;
	}

	public void setLimit(long limit) {
		this.limit = limit;
	}
}

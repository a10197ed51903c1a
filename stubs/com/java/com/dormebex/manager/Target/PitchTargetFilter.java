// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Target;

public class PitchTargetFilter extends com.dormebex.manager.util.ListFilter implements java.io.Serializable {

	private PitchTargetSortByEnum sortby;

	public PitchTargetSortByEnum getSortby() {
		return sortby;
	}

	public void setSortby(PitchTargetSortByEnum sortby) {
		this.sortby = sortby;
	}
}

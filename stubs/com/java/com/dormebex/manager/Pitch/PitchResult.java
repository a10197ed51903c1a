// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Pitch;

import java.util.ArrayList;

public class PitchResult implements java.io.Serializable {

	private ArrayList<PitchValues> pitchValuesList = new ArrayList<PitchValues>();
	private long totalCount;

	public ArrayList<PitchValues> getPitchValuesList() {
		return pitchValuesList;
	}

	public void setPitchValuesList(ArrayList<PitchValues> pitchValuesList) {
		this.pitchValuesList = pitchValuesList;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
}

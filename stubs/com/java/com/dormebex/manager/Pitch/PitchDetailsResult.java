// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Pitch;

import java.util.ArrayList;

public class PitchDetailsResult implements java.io.Serializable {

	private ArrayList<PitchDetails> pitchDetailsList = new ArrayList<PitchDetails>();
	private long totalCount;

	public ArrayList<PitchDetails> getPitchDetailsList() {
		return pitchDetailsList;
	}

	public void setPitchDetailsList(ArrayList<PitchDetails> pitchDetailsList) {
		this.pitchDetailsList = pitchDetailsList;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
}

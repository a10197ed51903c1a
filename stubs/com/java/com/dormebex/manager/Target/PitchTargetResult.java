// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Target;

import java.util.ArrayList;

public class PitchTargetResult implements java.io.Serializable {

	private ArrayList<PitchTarget> pitchTargets = new ArrayList<PitchTarget>();
	private Long totalCount;

	public ArrayList<PitchTarget> getPitchTargets() {
		return pitchTargets;
	}

	public void setPitchTargets(ArrayList<PitchTarget> pitchTargets) {
		this.pitchTargets = pitchTargets;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Playlist;

public class ActiveProgramValues implements java.io.Serializable {

	private String programId;
	private String name;
	private int position;
	private PlayListPackageStatusEnum status;

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public PlayListPackageStatusEnum getStatus() {
		return status;
	}

	public void setStatus(PlayListPackageStatusEnum status) {
		this.status = status;
	}
}

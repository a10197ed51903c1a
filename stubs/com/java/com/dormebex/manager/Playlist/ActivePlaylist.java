// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Playlist;

import java.util.ArrayList;

public class ActivePlaylist implements java.io.Serializable {

	private ArrayList<ActiveProgramValues> activeProgramValuesList = new ArrayList<ActiveProgramValues>();

	public ArrayList<ActiveProgramValues> getActiveProgramValuesList() {
		return activeProgramValuesList;
	}

	public void setActiveProgramValuesList(ArrayList<ActiveProgramValues> activeProgramValuesList) {
		this.activeProgramValuesList = activeProgramValuesList;
	}
}

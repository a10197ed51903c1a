/*
 * Wraps one SystemStatusValues object for the UI and keeps it by reference. It is null until
 * setSystemStatusValues is called.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Dashboard.SystemStatusValues;

public class SystemStatusUI {

	private SystemStatusValues systemStatusValues;

	public SystemStatusValues getSystemStatusValues() {
		return systemStatusValues;
	}

	public void setSystemStatusValues(SystemStatusValues systemStatusValues) {
		this.systemStatusValues = systemStatusValues;
	}
	
	
}

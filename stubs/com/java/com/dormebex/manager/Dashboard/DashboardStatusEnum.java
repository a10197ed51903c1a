// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Dashboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DashboardStatusEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, DashboardStatusEnum> table = new LinkedHashMap<String, DashboardStatusEnum>();

	public static final DashboardStatusEnum None = new DashboardStatusEnum("None");
	public static final DashboardStatusEnum OK = new DashboardStatusEnum("OK");
	public static final DashboardStatusEnum Warning = new DashboardStatusEnum("Warning");
	public static final DashboardStatusEnum Alert = new DashboardStatusEnum("Alert");

	private final String value;

	private DashboardStatusEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static DashboardStatusEnum fromValue(String value) {
		DashboardStatusEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

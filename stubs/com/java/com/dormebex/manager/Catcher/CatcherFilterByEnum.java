// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Catcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CatcherFilterByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, CatcherFilterByEnum> table = new LinkedHashMap<String, CatcherFilterByEnum>();

	public static final CatcherFilterByEnum None = new CatcherFilterByEnum("None");
	public static final CatcherFilterByEnum Name = new CatcherFilterByEnum("Name");
	public static final CatcherFilterByEnum Hostname = new CatcherFilterByEnum("Hostname");
	public static final CatcherFilterByEnum ServiceId = new CatcherFilterByEnum("ServiceId");
	public static final CatcherFilterByEnum ContactId = new CatcherFilterByEnum("ContactId");
	public static final CatcherFilterByEnum CatcherGroupId = new CatcherFilterByEnum("CatcherGroupId");
	public static final CatcherFilterByEnum Status = new CatcherFilterByEnum("Status");
	public static final CatcherFilterByEnum Enabled = new CatcherFilterByEnum("Enabled");
	public static final CatcherFilterByEnum InactiveFor = new CatcherFilterByEnum("InactiveFor");
	public static final CatcherFilterByEnum DiskFreeBelow = new CatcherFilterByEnum("DiskFreeBelow");
	public static final CatcherFilterByEnum MulticastState = new CatcherFilterByEnum("MulticastState");

	private final String value;

	private CatcherFilterByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static CatcherFilterByEnum fromValue(String value) {
		CatcherFilterByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public static ArrayList<CatcherFilterByEnum> getAllEnums() {
		return new ArrayList<CatcherFilterByEnum>(table.values());
	}

	public String toString() {
		return value;
	}
}

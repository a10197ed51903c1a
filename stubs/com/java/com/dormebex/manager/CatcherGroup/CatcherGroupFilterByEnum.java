// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.CatcherGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CatcherGroupFilterByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, CatcherGroupFilterByEnum> table = new LinkedHashMap<String, CatcherGroupFilterByEnum>();

	public static final CatcherGroupFilterByEnum None = new CatcherGroupFilterByEnum("None");
	public static final CatcherGroupFilterByEnum Name = new CatcherGroupFilterByEnum("Name");
	public static final CatcherGroupFilterByEnum Type = new CatcherGroupFilterByEnum("Type");
	public static final CatcherGroupFilterByEnum ServiceId = new CatcherGroupFilterByEnum("ServiceId");
	public static final CatcherGroupFilterByEnum CatcherId = new CatcherGroupFilterByEnum("CatcherId");
	public static final CatcherGroupFilterByEnum CatcherName = new CatcherGroupFilterByEnum("CatcherName");
	public static final CatcherGroupFilterByEnum CatcherCount = new CatcherGroupFilterByEnum("CatcherCount");

	private final String value;

	private CatcherGroupFilterByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static CatcherGroupFilterByEnum fromValue(String value) {
		CatcherGroupFilterByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public static ArrayList<CatcherGroupFilterByEnum> getAllEnums() {
		return new ArrayList<CatcherGroupFilterByEnum>(table.values());
	}

	public String toString() {
		return value;
	}
}

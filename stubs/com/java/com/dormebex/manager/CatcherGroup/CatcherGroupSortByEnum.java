// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.CatcherGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CatcherGroupSortByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, CatcherGroupSortByEnum> table = new LinkedHashMap<String, CatcherGroupSortByEnum>();

	public static final CatcherGroupSortByEnum Name = new CatcherGroupSortByEnum("Name");
	public static final CatcherGroupSortByEnum Service = new CatcherGroupSortByEnum("Service");
	public static final CatcherGroupSortByEnum Catcher_Count = new CatcherGroupSortByEnum("Catcher_Count");

	private final String value;

	private CatcherGroupSortByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static CatcherGroupSortByEnum fromValue(String value) {
		CatcherGroupSortByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Catcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CatcherSortByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, CatcherSortByEnum> table = new LinkedHashMap<String, CatcherSortByEnum>();

	public static final CatcherSortByEnum Name = new CatcherSortByEnum("Name");
	public static final CatcherSortByEnum Service = new CatcherSortByEnum("Service");

	private final String value;

	private CatcherSortByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static CatcherSortByEnum fromValue(String value) {
		CatcherSortByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.CatcherGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CatcherGroupTypeEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, CatcherGroupTypeEnum> table = new LinkedHashMap<String, CatcherGroupTypeEnum>();

	public static final CatcherGroupTypeEnum Normal = new CatcherGroupTypeEnum("Normal");
	public static final CatcherGroupTypeEnum Special = new CatcherGroupTypeEnum("Special");
	public static final CatcherGroupTypeEnum Individual = new CatcherGroupTypeEnum("Individual");

	private final String value;

	private CatcherGroupTypeEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static CatcherGroupTypeEnum fromValue(String value) {
		CatcherGroupTypeEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public static CatcherGroupTypeEnum fromString(String value) {
		return fromValue(value);
	}

	public String toString() {
		return value;
	}
}

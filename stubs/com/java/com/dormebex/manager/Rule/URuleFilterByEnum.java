// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Rule;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class URuleFilterByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, URuleFilterByEnum> table = new LinkedHashMap<String, URuleFilterByEnum>();

	public static final URuleFilterByEnum Name = new URuleFilterByEnum("Name");

	private final String value;

	private URuleFilterByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static URuleFilterByEnum fromValue(String value) {
		URuleFilterByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Provider;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UProviderSortByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, UProviderSortByEnum> table = new LinkedHashMap<String, UProviderSortByEnum>();

	public static final UProviderSortByEnum Name = new UProviderSortByEnum("Name");

	private final String value;

	private UProviderSortByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static UProviderSortByEnum fromValue(String value) {
		UProviderSortByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Provider;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UProviderFilterByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, UProviderFilterByEnum> table = new LinkedHashMap<String, UProviderFilterByEnum>();

	public static final UProviderFilterByEnum Name = new UProviderFilterByEnum("Name");

	private final String value;

	private UProviderFilterByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static UProviderFilterByEnum fromValue(String value) {
		UProviderFilterByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

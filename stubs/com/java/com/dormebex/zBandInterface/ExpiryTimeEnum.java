// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.zBandInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ExpiryTimeEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, ExpiryTimeEnum> table = new LinkedHashMap<String, ExpiryTimeEnum>();

	public static final ExpiryTimeEnum Never = new ExpiryTimeEnum("Never");
	public static final ExpiryTimeEnum Absolute = new ExpiryTimeEnum("Absolute");

	private final String value;

	private ExpiryTimeEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static ExpiryTimeEnum fromValue(String value) {
		ExpiryTimeEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

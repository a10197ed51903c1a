// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Contact;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UContactFilterByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, UContactFilterByEnum> table = new LinkedHashMap<String, UContactFilterByEnum>();

	public static final UContactFilterByEnum None = new UContactFilterByEnum("None");
	public static final UContactFilterByEnum Name = new UContactFilterByEnum("Name");

	private final String value;

	private UContactFilterByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static UContactFilterByEnum fromValue(String value) {
		UContactFilterByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public static ArrayList<UContactFilterByEnum> getAllEnums() {
		return new ArrayList<UContactFilterByEnum>(table.values());
	}

	public String toString() {
		return value;
	}
}

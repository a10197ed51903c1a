// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Contact;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UContactSortByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, UContactSortByEnum> table = new LinkedHashMap<String, UContactSortByEnum>();

	public static final UContactSortByEnum FirstName = new UContactSortByEnum("FirstName");
	public static final UContactSortByEnum LastName = new UContactSortByEnum("LastName");
	public static final UContactSortByEnum Title = new UContactSortByEnum("Title");
	public static final UContactSortByEnum Email = new UContactSortByEnum("Email");

	private final String value;

	private UContactSortByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static UContactSortByEnum fromValue(String value) {
		UContactSortByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.PolicyUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UPolicyUserSortByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, UPolicyUserSortByEnum> table = new LinkedHashMap<String, UPolicyUserSortByEnum>();

	public static final UPolicyUserSortByEnum Login = new UPolicyUserSortByEnum("Login");
	public static final UPolicyUserSortByEnum Name = new UPolicyUserSortByEnum("Name");

	private final String value;

	private UPolicyUserSortByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static UPolicyUserSortByEnum fromValue(String value) {
		UPolicyUserSortByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

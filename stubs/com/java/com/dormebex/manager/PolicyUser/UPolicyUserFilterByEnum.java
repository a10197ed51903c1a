// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.PolicyUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UPolicyUserFilterByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, UPolicyUserFilterByEnum> table = new LinkedHashMap<String, UPolicyUserFilterByEnum>();

	public static final UPolicyUserFilterByEnum None = new UPolicyUserFilterByEnum("None");
	public static final UPolicyUserFilterByEnum Login = new UPolicyUserFilterByEnum("Login");
	public static final UPolicyUserFilterByEnum Name = new UPolicyUserFilterByEnum("Name");
	public static final UPolicyUserFilterByEnum Enabled = new UPolicyUserFilterByEnum("Enabled");
	public static final UPolicyUserFilterByEnum Disabled = new UPolicyUserFilterByEnum("Disabled");

	private final String value;

	private UPolicyUserFilterByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static UPolicyUserFilterByEnum fromValue(String value) {
		UPolicyUserFilterByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public static ArrayList<UPolicyUserFilterByEnum> getAllEnums() {
		return new ArrayList<UPolicyUserFilterByEnum>(table.values());
	}

	public String toString() {
		return value;
	}
}

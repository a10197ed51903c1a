// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Package;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PackageRemoveContentEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, PackageRemoveContentEnum> table = new LinkedHashMap<String, PackageRemoveContentEnum>();

	public static final PackageRemoveContentEnum True = new PackageRemoveContentEnum("True");
	public static final PackageRemoveContentEnum False = new PackageRemoveContentEnum("False");

	private final String value;

	private PackageRemoveContentEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static PackageRemoveContentEnum fromValue(String value) {
		PackageRemoveContentEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Package;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PackageFilterByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, PackageFilterByEnum> table = new LinkedHashMap<String, PackageFilterByEnum>();

	public static final PackageFilterByEnum None = new PackageFilterByEnum("None");
	public static final PackageFilterByEnum Name = new PackageFilterByEnum("Name");
	public static final PackageFilterByEnum ProviderName = new PackageFilterByEnum("ProviderName");
	public static final PackageFilterByEnum PitchStatus = new PackageFilterByEnum("PitchStatus");
	public static final PackageFilterByEnum LicenseStart = new PackageFilterByEnum("LicenseStart");
	public static final PackageFilterByEnum LicenseEnd = new PackageFilterByEnum("LicenseEnd");

	private final String value;

	private PackageFilterByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static PackageFilterByEnum fromValue(String value) {
		PackageFilterByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public static ArrayList<PackageFilterByEnum> getAllEnums() {
		return new ArrayList<PackageFilterByEnum>(table.values());
	}

	public String toString() {
		return value;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Package;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PackageSortByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, PackageSortByEnum> table = new LinkedHashMap<String, PackageSortByEnum>();

	public static final PackageSortByEnum Name = new PackageSortByEnum("Name");
	public static final PackageSortByEnum Provider = new PackageSortByEnum("Provider");
	public static final PackageSortByEnum Size = new PackageSortByEnum("Size");
	public static final PackageSortByEnum Status = new PackageSortByEnum("Status");
	public static final PackageSortByEnum MetadataVersion = new PackageSortByEnum("MetadataVersion");
	public static final PackageSortByEnum LicenseStartDate = new PackageSortByEnum("LicenseStartDate");
	public static final PackageSortByEnum LicenseEndDate = new PackageSortByEnum("LicenseEndDate");
	public static final PackageSortByEnum ExpiryTime = new PackageSortByEnum("ExpiryTime");

	private final String value;

	private PackageSortByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static PackageSortByEnum fromValue(String value) {
		PackageSortByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

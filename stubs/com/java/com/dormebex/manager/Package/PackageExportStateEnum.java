// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Package;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PackageExportStateEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, PackageExportStateEnum> table = new LinkedHashMap<String, PackageExportStateEnum>();

	public static final PackageExportStateEnum Waiting = new PackageExportStateEnum("Waiting");
	public static final PackageExportStateEnum Queued = new PackageExportStateEnum("Queued");
	public static final PackageExportStateEnum Exporting = new PackageExportStateEnum("Exporting");
	public static final PackageExportStateEnum Complete = new PackageExportStateEnum("Complete");
	public static final PackageExportStateEnum Failed = new PackageExportStateEnum("Failed");

	private final String value;

	private PackageExportStateEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static PackageExportStateEnum fromValue(String value) {
		PackageExportStateEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

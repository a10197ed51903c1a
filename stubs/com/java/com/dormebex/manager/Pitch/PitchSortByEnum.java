// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Pitch;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PitchSortByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, PitchSortByEnum> table = new LinkedHashMap<String, PitchSortByEnum>();

	public static final PitchSortByEnum Package = new PitchSortByEnum("Package");
	public static final PitchSortByEnum Provider = new PitchSortByEnum("Provider");
	public static final PitchSortByEnum Queue = new PitchSortByEnum("Queue");
	public static final PitchSortByEnum ClientGroup = new PitchSortByEnum("ClientGroup");
	public static final PitchSortByEnum Status = new PitchSortByEnum("Status");
	public static final PitchSortByEnum NextTime = new PitchSortByEnum("NextTime");
	public static final PitchSortByEnum MetadataVersion = new PitchSortByEnum("MetadataVersion");
	public static final PitchSortByEnum LicenseStartDate = new PitchSortByEnum("LicenseStartDate");
	public static final PitchSortByEnum LicenseEndDate = new PitchSortByEnum("LicenseEndDate");

	private final String value;

	private PitchSortByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static PitchSortByEnum fromValue(String value) {
		PitchSortByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

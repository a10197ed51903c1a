// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Pitch;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PitchFilterByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, PitchFilterByEnum> table = new LinkedHashMap<String, PitchFilterByEnum>();

	public static final PitchFilterByEnum None = new PitchFilterByEnum("None");
	public static final PitchFilterByEnum PackageName = new PitchFilterByEnum("PackageName");
	public static final PitchFilterByEnum ProviderName = new PitchFilterByEnum("ProviderName");
	public static final PitchFilterByEnum ReceiverName = new PitchFilterByEnum("ReceiverName");
	public static final PitchFilterByEnum QueueId = new PitchFilterByEnum("QueueId");
	public static final PitchFilterByEnum Status = new PitchFilterByEnum("Status");
	public static final PitchFilterByEnum StartDate = new PitchFilterByEnum("StartDate");
	public static final PitchFilterByEnum LicenseStart = new PitchFilterByEnum("LicenseStart");
	public static final PitchFilterByEnum LicenseEnd = new PitchFilterByEnum("LicenseEnd");

	private final String value;

	private PitchFilterByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static PitchFilterByEnum fromValue(String value) {
		PitchFilterByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public static ArrayList<PitchFilterByEnum> getAllEnums() {
		return new ArrayList<PitchFilterByEnum>(table.values());
	}

	public String toString() {
		return value;
	}
}

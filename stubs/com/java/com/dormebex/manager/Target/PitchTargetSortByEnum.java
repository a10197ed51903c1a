// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Target;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PitchTargetSortByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, PitchTargetSortByEnum> table = new LinkedHashMap<String, PitchTargetSortByEnum>();

	public static final PitchTargetSortByEnum CatcherGroupName = new PitchTargetSortByEnum("CatcherGroupName");

	private final String value;

	private PitchTargetSortByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static PitchTargetSortByEnum fromValue(String value) {
		PitchTargetSortByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

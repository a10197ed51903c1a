// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Target;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PitchTargetFilterByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, PitchTargetFilterByEnum> table = new LinkedHashMap<String, PitchTargetFilterByEnum>();

	public static final PitchTargetFilterByEnum PitchId = new PitchTargetFilterByEnum("PitchId");

	private final String value;

	private PitchTargetFilterByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static PitchTargetFilterByEnum fromValue(String value) {
		PitchTargetFilterByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

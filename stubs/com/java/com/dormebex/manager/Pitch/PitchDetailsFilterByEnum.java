// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Pitch;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PitchDetailsFilterByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, PitchDetailsFilterByEnum> table = new LinkedHashMap<String, PitchDetailsFilterByEnum>();

	public static final PitchDetailsFilterByEnum PitchId = new PitchDetailsFilterByEnum("PitchId");
	public static final PitchDetailsFilterByEnum Status = new PitchDetailsFilterByEnum("Status");
	public static final PitchDetailsFilterByEnum CatcherExists = new PitchDetailsFilterByEnum("CatcherExists");

	private final String value;

	private PitchDetailsFilterByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static PitchDetailsFilterByEnum fromValue(String value) {
		PitchDetailsFilterByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Pitch;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PitchDetailsStatusEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, PitchDetailsStatusEnum> table = new LinkedHashMap<String, PitchDetailsStatusEnum>();

	public static final PitchDetailsStatusEnum Waiting = new PitchDetailsStatusEnum("Waiting");
	public static final PitchDetailsStatusEnum Transmitting = new PitchDetailsStatusEnum("Transmitting");
	public static final PitchDetailsStatusEnum Fragmented = new PitchDetailsStatusEnum("Fragmented");
	public static final PitchDetailsStatusEnum Unconfirmed = new PitchDetailsStatusEnum("Unconfirmed");
	public static final PitchDetailsStatusEnum Complete = new PitchDetailsStatusEnum("Complete");
	public static final PitchDetailsStatusEnum Published = new PitchDetailsStatusEnum("Published");
	public static final PitchDetailsStatusEnum Failed = new PitchDetailsStatusEnum("Failed");
	public static final PitchDetailsStatusEnum Disabled = new PitchDetailsStatusEnum("Disabled");

	private final String value;

	private PitchDetailsStatusEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static PitchDetailsStatusEnum fromValue(String value) {
		PitchDetailsStatusEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

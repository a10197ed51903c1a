// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Pitch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

public class PitchStatusEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, PitchStatusEnum> table = new LinkedHashMap<String, PitchStatusEnum>();

	public static final PitchStatusEnum Staged = new PitchStatusEnum("Staged");
	public static final PitchStatusEnum Waiting = new PitchStatusEnum("Waiting");
	public static final PitchStatusEnum WaitingForAck = new PitchStatusEnum("Waiting For Ack");
	public static final PitchStatusEnum Encrypting = new PitchStatusEnum("Encrypting");
	public static final PitchStatusEnum Transmitting = new PitchStatusEnum("Transmitting");
	public static final PitchStatusEnum Repairing = new PitchStatusEnum("Repairing");
	public static final PitchStatusEnum Complete = new PitchStatusEnum("Complete");
	public static final PitchStatusEnum Failed = new PitchStatusEnum("Failed");

	private final String value;

	private PitchStatusEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static PitchStatusEnum fromValue(String value) {
		PitchStatusEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public static Collection<PitchStatusEnum> getAllPitchStatusEnums() {
		return new ArrayList<PitchStatusEnum>(table.values());
	}

	public String toString() {
		return value;
	}
}

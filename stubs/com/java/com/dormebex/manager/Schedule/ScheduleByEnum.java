// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Schedule;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ScheduleByEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, ScheduleByEnum> table = new LinkedHashMap<String, ScheduleByEnum>();

	public static final ScheduleByEnum None = new ScheduleByEnum("None");
	public static final ScheduleByEnum TopOfQueue = new ScheduleByEnum("TopOfQueue");
	public static final ScheduleByEnum BottomOfQueue = new ScheduleByEnum("BottomOfQueue");
	public static final ScheduleByEnum DateTime = new ScheduleByEnum("DateTime");
	public static final ScheduleByEnum ScheduleBefore = new ScheduleByEnum("ScheduleBefore");
	public static final ScheduleByEnum ScheduleAfter = new ScheduleByEnum("ScheduleAfter");

	private final String value;

	private ScheduleByEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static ScheduleByEnum fromValue(String value) {
		ScheduleByEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Queue;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class QueueStatusEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, QueueStatusEnum> table = new LinkedHashMap<String, QueueStatusEnum>();

	public static final QueueStatusEnum Active = new QueueStatusEnum("Active");
	public static final QueueStatusEnum Paused = new QueueStatusEnum("Paused");
	public static final QueueStatusEnum Blackout = new QueueStatusEnum("Blackout");

	private final String value;

	private QueueStatusEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static QueueStatusEnum fromValue(String value) {
		QueueStatusEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Queue;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class QueueTypeEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, QueueTypeEnum> table = new LinkedHashMap<String, QueueTypeEnum>();

	public static final QueueTypeEnum MCAST = new QueueTypeEnum("MCAST");
	public static final QueueTypeEnum HTTP = new QueueTypeEnum("HTTP");
	public static final QueueTypeEnum Aspera = new QueueTypeEnum("ASPERA");

	private final String value;

	private QueueTypeEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static QueueTypeEnum fromValue(String value) {
		QueueTypeEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

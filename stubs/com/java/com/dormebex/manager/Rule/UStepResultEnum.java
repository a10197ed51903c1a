// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Rule;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UStepResultEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, UStepResultEnum> table = new LinkedHashMap<String, UStepResultEnum>();

	public static final UStepResultEnum True = new UStepResultEnum("True");
	public static final UStepResultEnum False = new UStepResultEnum("False");

	private final String value;

	private UStepResultEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static UStepResultEnum fromValue(String value) {
		UStepResultEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

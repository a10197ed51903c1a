// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.zBandInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * No readResolve or equals here: a deserialized instance is a new object matching no constant by
 * == or equals, so compare getValue.
 */
public class StepOperatorEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, StepOperatorEnum> table = new LinkedHashMap<String, StepOperatorEnum>();

	public static final StepOperatorEnum Equal = new StepOperatorEnum("=");
	public static final StepOperatorEnum NotEqual = new StepOperatorEnum("!=");
	public static final StepOperatorEnum GreaterThan = new StepOperatorEnum(">");
	public static final StepOperatorEnum GreaterThanOrEqual = new StepOperatorEnum(">=");
	public static final StepOperatorEnum LessThan = new StepOperatorEnum("<");
	public static final StepOperatorEnum LessThanOrEqual = new StepOperatorEnum("<=");
	public static final StepOperatorEnum Matches = new StepOperatorEnum("matches");
	public static final StepOperatorEnum NotMatches = new StepOperatorEnum("notmatches");

	private final String value;

	private StepOperatorEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static StepOperatorEnum fromValue(String value) {
		StepOperatorEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

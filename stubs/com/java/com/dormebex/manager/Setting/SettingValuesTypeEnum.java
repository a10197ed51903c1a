// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Setting;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SettingValuesTypeEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, SettingValuesTypeEnum> table = new LinkedHashMap<String, SettingValuesTypeEnum>();

	public static final SettingValuesTypeEnum String = new SettingValuesTypeEnum("String");
	public static final SettingValuesTypeEnum NonEmptyString = new SettingValuesTypeEnum("NonEmptyString");
	public static final SettingValuesTypeEnum Integer = new SettingValuesTypeEnum("Integer");
	public static final SettingValuesTypeEnum Boolean = new SettingValuesTypeEnum("Boolean");
	public static final SettingValuesTypeEnum Email = new SettingValuesTypeEnum("Email");
	public static final SettingValuesTypeEnum EmailList = new SettingValuesTypeEnum("EmailList");
	public static final SettingValuesTypeEnum Path = new SettingValuesTypeEnum("Path");
	public static final SettingValuesTypeEnum Columns = new SettingValuesTypeEnum("Columns");

	private final String value;

	private SettingValuesTypeEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static SettingValuesTypeEnum fromValue(String value) {
		SettingValuesTypeEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

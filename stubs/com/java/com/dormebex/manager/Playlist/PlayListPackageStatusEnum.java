// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Playlist;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PlayListPackageStatusEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, PlayListPackageStatusEnum> table = new LinkedHashMap<String, PlayListPackageStatusEnum>();

	public static final PlayListPackageStatusEnum Visible = new PlayListPackageStatusEnum("Visible");
	public static final PlayListPackageStatusEnum Hidden = new PlayListPackageStatusEnum("Hidden");

	private final String value;

	private PlayListPackageStatusEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static PlayListPackageStatusEnum fromValue(String value) {
		PlayListPackageStatusEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

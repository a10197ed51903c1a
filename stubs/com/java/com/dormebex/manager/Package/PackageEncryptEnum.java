// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Package;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PackageEncryptEnum implements java.io.Serializable {

	private static final LinkedHashMap<String, PackageEncryptEnum> table = new LinkedHashMap<String, PackageEncryptEnum>();

	public static final PackageEncryptEnum Disabled = new PackageEncryptEnum("Disabled");
	public static final PackageEncryptEnum ToBeEncrypted = new PackageEncryptEnum("ToBeEncrypted");
	public static final PackageEncryptEnum Encrypting = new PackageEncryptEnum("Encrypting");
	public static final PackageEncryptEnum Encrypted = new PackageEncryptEnum("Encrypted");

	private final String value;

	private PackageEncryptEnum(String value) {
		this.value = value;
		table.put(value, this);
	}

	public String getValue() {
		return value;
	}

	public static PackageEncryptEnum fromValue(String value) {
		PackageEncryptEnum e = table.get(value);
		if (e == null)
			throw new IllegalArgumentException(value);
		return e;
	}

	public String toString() {
		return value;
	}
}

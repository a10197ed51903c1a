// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Package;

public class PackageType implements java.io.Serializable {

	private String id;
	private String name;
	private String description;
	private boolean encrypt;
	private String preencryptionFiles;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	public String getPreencryptionFiles() {
		return preencryptionFiles;
	}

	public void setPreencryptionFiles(String preencryptionFiles) {
		this.preencryptionFiles = preencryptionFiles;
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Package;

import java.util.Calendar;

public class PackageValues implements java.io.Serializable {

	private String id;
	private String name;
	private String providerName;
	private String fileid;
	private String typeid;
	private long size;
	private String status;
	private String encrypt;
	private String preencryptionFiles;
	private String metadataversion;
	private Calendar licensestart;
	private Calendar licenseend;
	private PackageExpiryTime expiryTime;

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

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

	public String getPreencryptionFiles() {
		return preencryptionFiles;
	}

	public void setPreencryptionFiles(String preencryptionFiles) {
		this.preencryptionFiles = preencryptionFiles;
	}

	public String getMetadataversion() {
		return metadataversion;
	}

	public void setMetadataversion(String metadataversion) {
		this.metadataversion = metadataversion;
	}

	public Calendar getLicensestart() {
		return licensestart;
	}

	public void setLicensestart(Calendar licensestart) {
		this.licensestart = licensestart;
	}

	public Calendar getLicenseend() {
		return licenseend;
	}

	public void setLicenseend(Calendar licenseend) {
		this.licenseend = licenseend;
	}

	public PackageExpiryTime getExpiryTime() {
		return expiryTime;
	}

	public void setExpiryTime(PackageExpiryTime expiryTime) {
		this.expiryTime = expiryTime;
	}

	public String print() {
		return "PackageValues[id=" + id + ", name=" + name + ", provider=" + providerName + ", encrypt=" + encrypt + ", preencryptionFiles=" + preencryptionFiles + "]";
	}
}

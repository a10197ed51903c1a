/*
 * Holds one package file for display together with a preformatted size string, a version string
 * and an XML flag. All four are set and read through plain accessor pairs, and print renders the
 * file name and size as text lines.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Package.PackageFile;

public class PackageFileListUI {

	private String convertedSize;
	
	private PackageFile file;

	private String version;
	
	private boolean isXml;

	public String getConvertedSize() {
		return convertedSize;
	}

	public void setConvertedSize(String convertedSize) {
		this.convertedSize = convertedSize;
	}

	public PackageFile getFile() {
		return file;
	}

	public void setFile(PackageFile file) {
		this.file = file;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setIsXml(boolean isXml) {
		this.isXml = isXml;
	}

	public boolean getIsXml() {
		return isXml;
	}
	
	/**
	 * The output starts with a newline and ends each entry with one, for example a file named a.ts
	 * with size 2 MB gives a blank line, file=a.ts, size=2 MB. The file must be set first, since
	 * its name is read with no null check.
	 */
	public String print() {
		StringBuffer buf = new StringBuffer();
		buf.append("\n");
		buf.append("file=");
		buf.append(file.getName());
		buf.append("\n");
		buf.append("size=");
		buf.append(convertedSize);
		buf.append("\n");
		return buf.toString();
	}

}

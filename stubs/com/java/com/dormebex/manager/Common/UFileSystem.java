// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Common;

public class UFileSystem implements java.io.Serializable {

	private String name;
	private String label;
	private boolean isdirectory;
	private Long size;
	private long freespace;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean getIsdirectory() {
		return isdirectory;
	}

	public void setIsdirectory(boolean isdirectory) {
		this.isdirectory = isdirectory;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public long getFreespace() {
		return freespace;
	}

	public void setFreespace(long freespace) {
		this.freespace = freespace;
	}
}

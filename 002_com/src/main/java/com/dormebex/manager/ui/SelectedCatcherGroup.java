/*
 * Holds one selected catcher group's id, name and short name, together with the id and name of its
 * service, as plain strings with no defaults. Each string reads null until its setter runs.
 * Nothing here checks that the id and name pairs stay in step with each other.
 */
package com.dormebex.manager.ui;

public class SelectedCatcherGroup {

	private String catcherGroupId;

	private String catcherGroupName;
	
	private String shortCGName;
	
	private String catcherGroupServiceId;
	
	private String catcherGroupServiceName;

	public String getCatcherGroupId() {
		return catcherGroupId;
	}

	public void setCatcherGroupId(String catcherGroupId) {
		this.catcherGroupId = catcherGroupId;
	}

	public String getCatcherGroupName() {
		return catcherGroupName;
	}

	public void setCatcherGroupName(String catcherGroupName) {
		this.catcherGroupName = catcherGroupName;
	}

	public String getShortCGName() {
		return shortCGName;
	}

	public void setShortCGName(String shortCGName) {
		this.shortCGName = shortCGName;
	}

	public String getCatcherGroupServiceId() {
		return catcherGroupServiceId;
	}

	public void setCatcherGroupServiceId(String catcherGroupServiceId) {
		this.catcherGroupServiceId = catcherGroupServiceId;
	}

	public String getCatcherGroupServiceName() {
		return catcherGroupServiceName;
	}

	public void setCatcherGroupServiceName(String catcherGroupServiceName) {
		this.catcherGroupServiceName = catcherGroupServiceName;
	}

	
	
	
}

/*
 * Pairs a section name with its list of SettingValues. The list is stored and returned by
 * reference, so a change made through either side shows in both.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Setting.SettingValues;

import java.util.ArrayList;

public class SettingSectionUI {

	private String sectionName;
	/**
	 * Holds null until setSettingList is called.
	 */
	private ArrayList<SettingValues> settingList;

	public String getSectionName() {
		return sectionName;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	public ArrayList<SettingValues> getSettingList() {
		return settingList;
	}
	public void setSettingList(ArrayList<SettingValues> settingList) {
		this.settingList = settingList;
	}
}

/*
 * Carries one notification to the dashboard as a plain bean of five fields, each stored and
 * returned as given, with none checked or derived from another.
 */
package com.dormebex.manager.ui;

/**
 * A system notification as shown on the dashboard, with its time already formatted.
 */
public class NotificationUI {

	/**
	 * Integer rather than int, so it stays null until an id is set.
	 */
	private Integer notificationId;
	private String notificationHostName;
	/**
	 * Already formatted text, so this bean holds no time value to compute with.
	 */
	private String notificationTime;
	private String notificationLevel;
	private String notificationDescription;

	public Integer getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(Integer notificationId) {
		this.notificationId = notificationId;
	}

	public String getNotificationHostName() {
		return notificationHostName;
	}

	public void setNotificationHostName(String notificationHostName) {
		this.notificationHostName = notificationHostName;
	}

	public String getNotificationTime() {
		return notificationTime;
	}

	public void setNotificationTime(String notificationTime) {
		this.notificationTime = notificationTime;
	}

	public String getNotificationLevel() {
		return notificationLevel;
	}

	public void setNotificationLevel(String notificationLevel) {
		this.notificationLevel = notificationLevel;
	}

	public String getNotificationDescription() {
		return notificationDescription;
	}

	public void setNotificationDescription(String notificationDescription) {
		this.notificationDescription = notificationDescription;
	}
}

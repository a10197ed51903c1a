// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Dashboard;

import java.util.ArrayList;

public class NotificationsResult implements java.io.Serializable {

	private ArrayList<NotificationValues> notificationValuesList = new ArrayList<NotificationValues>();

	public ArrayList<NotificationValues> getNotificationValuesList() {
		return notificationValuesList;
	}

	public void setNotificationValuesList(ArrayList<NotificationValues> notificationValuesList) {
		this.notificationValuesList = notificationValuesList;
	}
}

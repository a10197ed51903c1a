// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Queue;

import java.util.ArrayList;
import java.util.Calendar;

public class QueueValues implements java.io.Serializable {

	private String id;
	private String name;
	private String type;
	private String serviceid;
	private String serviceName;
	private String status;
	private boolean pause;
	private long datarate;
	private long transmitrate;
	private Long repairRetries;
	private ArrayList<String> nodesList = new ArrayList<String>();
	private Calendar blackoutTransition;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean getPause() {
		return pause;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public long getDatarate() {
		return datarate;
	}

	public void setDatarate(long datarate) {
		this.datarate = datarate;
	}

	public long getTransmitrate() {
		return transmitrate;
	}

	public void setTransmitrate(long transmitrate) {
		this.transmitrate = transmitrate;
	}

	public Long getRepairRetries() {
		return repairRetries;
	}

	public void setRepairRetries(Long repairRetries) {
		this.repairRetries = repairRetries;
	}

	public ArrayList<String> getNodesList() {
		return nodesList;
	}

	public void setNodesList(ArrayList<String> nodesList) {
		this.nodesList = nodesList;
	}

	public Calendar getBlackoutTransition() {
		return blackoutTransition;
	}

	public void setBlackoutTransition(Calendar blackoutTransition) {
		this.blackoutTransition = blackoutTransition;
	}
}

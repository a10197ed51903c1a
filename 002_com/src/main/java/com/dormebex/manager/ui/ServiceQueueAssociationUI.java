/*
 * Pairs a service with the id of its chosen queue and the list of queues it can be given.
 */
package com.dormebex.manager.ui;

import java.util.ArrayList;

import javax.faces.model.SelectItem;

/**
 * A service with the queue chosen for it and the queues it offers.
 */
public class ServiceQueueAssociationUI {

	private String serviceId;
	private String serviceName;
	/**
	 * Id of the chosen queue; nothing here checks that it is among the options in queueOptionList.
	 */
	private String associatedQueueId;
	private ArrayList<SelectItem> queueOptionList;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getAssociatedQueueId() {
		return associatedQueueId;
	}

	public void setAssociatedQueueId(String associatedQueueId) {
		this.associatedQueueId = associatedQueueId;
	}

	public ArrayList<SelectItem> getQueueOptionList() {
		return queueOptionList;
	}

	/**
	 * Keeps the given list itself, so later changes to that list show through this bean.
	 */
	public void setQueueOptionList(ArrayList<SelectItem> queueOptionList) {
		this.queueOptionList = queueOptionList;
	}
}

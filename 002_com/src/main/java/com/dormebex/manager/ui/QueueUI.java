/*
 * Wraps one queue's values with a service name, two rates in Mbps and a blackout transition
 * string. The rates are stored as given, with no conversion from any rate in the wrapped values.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Queue.QueueValues;

public class QueueUI {

	private QueueValues queueValue;

	private String serviceName;
	
	private double transmitRateInMbps;
	
	private double dataRateInMbps;

	private String blackoutTransistion;

	public QueueValues getQueueValue() {
		return queueValue;
	}

	public void setQueueValue(QueueValues queueValue) {
		this.queueValue = queueValue;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * The value is stored unchanged, so callers must pass it already in Mbps. Both rates read 0.0
	 * until set.
	 */
	public void setTransmitRateInMbps(double transmitRate) {
		transmitRateInMbps = transmitRate;
	}

	public double getTransmitRateInMbps() {
		return transmitRateInMbps;
	}

	public void setDataRateInMbps(double dataRate) {
		dataRateInMbps = dataRate;
	}

	public double getDataRateInMbps() {
		return dataRateInMbps;
	}

	public String getBlackoutTransistion() {
		return blackoutTransistion;
	}

	public void setBlackoutTransistion(String _blackoutTransistion) {
		blackoutTransistion = _blackoutTransistion;
	}
}

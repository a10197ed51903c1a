// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.WSException;

public class WSConnectException extends Exception {

	public WSConnectException(String message) {
		super(message);
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.WSException;

public class WSPermissionException extends Exception {

	public WSPermissionException(String message) {
		super(message);
	}
}

// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.zBandInterface;

public class DatabaseException extends java.rmi.RemoteException {

	public DatabaseException(String message) {
		super(message);
	}
}

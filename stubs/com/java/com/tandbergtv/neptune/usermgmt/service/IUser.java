// Stand-in for the host platform's sign-in service, which this source does not hold: it answers from the
// container login of the current request (the users and roles of the web app's realm file).
package com.tandbergtv.neptune.usermgmt.service;

public interface IUser {

	String getPassword();
}

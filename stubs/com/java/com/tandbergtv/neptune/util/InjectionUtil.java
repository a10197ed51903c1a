// Stand-in for the host platform's sign-in service, which this source does not hold: it answers from the
// container login of the current request (the users and roles of the web app's realm file).
// The platform finds its services by JNDI name; here the two names 002_com uses give the stand-ins below.
package com.tandbergtv.neptune.util;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.apache.commons.codec.digest.DigestUtils;

import com.dormebex.manager.util.ServerData;
import com.tandbergtv.neptune.authorization.service.IAuthorizationService;
import com.tandbergtv.neptune.usermgmt.service.IUser;
import com.tandbergtv.neptune.usermgmt.service.IUserManager;

public class InjectionUtil {

	public static Object injectInstance(String jndiName, Class<?> type) {
		if (jndiName.equals("cms/AuthorizationService/local"))
			return new IAuthorizationService() {
				public String getUserName() {
					return request().getRemoteUser();
				}

				public boolean isAuthorized(String permission) {
					return request().isUserInRole(permission);
				}
			};
		if (jndiName.equals("cms/UserManager/local"))
			return new IUserManager() {
				// The platform keeps the SHA-1 of the password; the manager's users hold it in clear.
				public IUser getUser(String name) {
					final String password = ServerData.get().passwordOf(name);
					return new IUser() {
						public String getPassword() {
							return password == null ? null : DigestUtils.sha1Hex(password);
						}
					};
				}
			};
		throw new IllegalArgumentException("No service named " + jndiName);
	}

	private static ExternalContext request() {
		return FacesContext.getCurrentInstance().getExternalContext();
	}
}

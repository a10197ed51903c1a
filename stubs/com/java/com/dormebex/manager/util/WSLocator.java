// Stand-in for the locator of the manager's web services, which this source does not hold. No address is
// called: the login is checked against the users of the manager server stand-in (ServerData), and a sender
// is alive when the stand-in's senders say so.
package com.dormebex.manager.util;

import java.net.MalformedURLException;

import javax.xml.rpc.ServiceException;

import org.apache.commons.codec.digest.DigestUtils;

import com.dormebex.manager.PolicyUser.PolicyUserValues;
import com.dormebex.manager.Queue.PitcherValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.zBandInterface.PolicyUser;

public class WSLocator {

	/** The password may come in clear or, from the host platform, as "SHA1:" and the hex SHA-1 of it. */
	public static PolicyUser validateUser(String login, String password, String url, int timeoutSec)
			throws WSDatabaseException, MalformedURLException, WSConnectException, ServiceException, WSInvalidLoginException {
		PolicyUserValues u = ServerData.byId(ServerData.get().users, login, PolicyUserValues::getLogin);
		if (u == null || !u.getEnabled() || password == null
				|| !(password.equals(u.getPassword()) || password.equalsIgnoreCase("SHA1:" + DigestUtils.sha1Hex(u.getPassword()))))
			throw new WSInvalidLoginException("Invalid login or password for " + login);
		PolicyUser p = new PolicyUser();
		p.setId(u.getId());
		p.setLogin(u.getLogin());
		p.setName(u.getName());
		return p;
	}

	/** wsUrl names the sender by host, as in http://host:8080; the address itself is not called. */
	public static boolean pitcherIsAlive(String wsUrl) throws WSConnectException {
		String host = wsUrl.replaceFirst("^\\w+://", "").replaceFirst("[:/].*$", "");
		for (PitcherValues p : ServerData.get().senders)
			if (p.getHostname().equalsIgnoreCase(host) || host.equals(p.getIpaddress()))
				return p.getAlive();
		throw new WSConnectException("No sender at " + wsUrl);
	}
}

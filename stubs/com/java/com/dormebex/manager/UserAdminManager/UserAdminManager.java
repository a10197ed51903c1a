// Stand-in for the manager's user administration service, which this source does not hold: the users and
// roles of the manager server stand-in (ServerData), which WSLocator.validateUser checks logins against.
package com.dormebex.manager.UserAdminManager;

import java.util.ArrayList;
import java.util.List;

import com.dormebex.manager.PolicyUser.PolicyUserValues;
import com.dormebex.manager.PolicyUser.PolicyUsersResult;
import com.dormebex.manager.PolicyUser.RoleValues;
import com.dormebex.manager.PolicyUser.UPolicyUserFilter;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSDuplicateException;
import com.dormebex.manager.WSException.WSInternalErrorException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidFilterValueException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.WSException.WSValueNullException;
import com.dormebex.manager.util.ListQuery;
import com.dormebex.manager.util.ServerData;

import static com.dormebex.manager.util.ServerData.copies;
import static com.dormebex.manager.util.ServerData.copy;
import static com.dormebex.manager.util.ServerData.find;

public class UserAdminManager {

	private final ServerData data = ServerData.get();
	private final String login;

	private final ListQuery<PolicyUserValues> userQuery = new ListQuery<PolicyUserValues>()
			.field("Login", PolicyUserValues::getLogin)
			.field("Name", PolicyUserValues::getName)
			.field("Enabled", PolicyUserValues::getEnabled)
			.field("Disabled", u -> !u.getEnabled());

	private UserAdminManager(String login) {
		this.login = login;
	}

	public static UserAdminManager getInstance(String login) {
		return new UserAdminManager(login);
	}

	public PolicyUsersResult getPolicyUsers(UPolicyUserFilter filter) throws WSConnectException, WSDatabaseException, WSInvalidFilterException,
			WSInvalidFilterValueException, WSInvalidLoginException, WSInvalidValueException, WSServerDownException {
		List<PolicyUserValues> all = userQuery.select(data.users, filter.getFilterPropertyList(), filter.getSortby(), filter.getAscending());
		PolicyUsersResult r = new PolicyUsersResult();
		r.setTotalCount((long) all.size());
		r.setPolicyUserValuesList(copies(ListQuery.page(all, filter)));
		return r;
	}

	/** The password is answered empty; an update with an empty one keeps the old. */
	public PolicyUserValues getPolicyUser(String id) throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSServerDownException {
		PolicyUserValues u = copy(ServerData.byId(data.users, id, PolicyUserValues::getId));
		if (u != null)
			u.setPassword("");
		return u;
	}

	public ArrayList<RoleValues> getRoles() {
		return copies(data.roles);
	}

	public void addPolicyUser(PolicyUserValues u) throws WSConnectException, WSDatabaseException, WSDuplicateException, WSInternalErrorException,
			WSInvalidLoginException, WSInvalidValueException, WSPermissionException, WSServerDownException, WSValueNullException {
		PolicyUserValues n = copy(u);
		n.setId(ServerData.newId());
		check(n, null);
		data.users.add(n);
	}

	public void updatePolicyUser(PolicyUserValues u) throws WSConnectException, WSDatabaseException, WSInternalErrorException,
			WSInvalidLoginException, WSInvalidValueException, WSPermissionException, WSServerDownException, WSValueNullException {
		PolicyUserValues old = find(data.users, u.getId(), PolicyUserValues::getId);
		PolicyUserValues n = copy(u);
		if (n.getPassword() == null || n.getPassword().length() == 0)
			n.setPassword(old.getPassword());
		try {
			check(n, old);
		} catch (WSDuplicateException e) {
			throw new WSInvalidValueException(e.getMessage());
		}
		data.users.set(data.users.indexOf(old), n);
	}

	/** No one deletes himself. */
	public void deletePolicyUser(String id) throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSInvalidValueException,
			WSPermissionException, WSServerDownException {
		PolicyUserValues u = find(data.users, id, PolicyUserValues::getId);
		if (u.getLogin().equals(login))
			throw new WSPermissionException("A user cannot delete himself");
		data.users.remove(u);
	}

	/** Changes the password of the user of this manager, who must give the one he has. */
	public boolean changePassword(String oldPassword, String newPassword) throws WSConnectException, WSDatabaseException,
			WSInternalErrorException, WSInvalidLoginException, WSInvalidValueException, WSServerDownException {
		PolicyUserValues u = ServerData.byId(data.users, login, PolicyUserValues::getLogin);
		if (u == null)
			throw new WSInvalidLoginException("No user " + login);
		if (!u.getPassword().equals(oldPassword))
			return false;
		if (newPassword == null || newPassword.trim().length() == 0)
			throw new WSInvalidValueException("The new password is empty");
		u.setPassword(newPassword);
		return true;
	}

	/** A user has a name, a login of his own, a password and known roles, which are given by id. */
	private void check(PolicyUserValues u, PolicyUserValues old) throws WSValueNullException, WSDuplicateException, WSInvalidValueException {
		if (u.getLogin() == null || u.getLogin().length() == 0 || u.getName() == null || u.getName().length() == 0
				|| u.getPassword() == null || u.getPassword().length() == 0)
			throw new WSValueNullException("A user needs a login, a name and a password");
		for (PolicyUserValues other : data.users)
			if (other != old && other.getLogin().equalsIgnoreCase(u.getLogin()))
				throw new WSDuplicateException("A user with login " + u.getLogin() + " exists already");
		if (u.getRoleValuesList().isEmpty())
			throw new WSInvalidValueException("A user needs a role");
		ArrayList<RoleValues> roles = new ArrayList<RoleValues>();
		for (RoleValues r : u.getRoleValuesList())
			roles.add(find(data.roles, String.valueOf(r.getId()), x -> String.valueOf(x.getId())));
		u.setRoleValuesList(roles);
	}
}

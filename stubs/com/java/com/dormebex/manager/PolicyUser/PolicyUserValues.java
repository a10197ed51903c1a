// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.PolicyUser;

import java.util.ArrayList;

public class PolicyUserValues implements java.io.Serializable {

	private String id;
	private String login;
	private String name;
	private String password;
	private boolean enabled;
	private ArrayList<RoleValues> roleValuesList = new ArrayList<RoleValues>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public ArrayList<RoleValues> getRoleValuesList() {
		return roleValuesList;
	}

	public void setRoleValuesList(ArrayList<RoleValues> roleValuesList) {
		this.roleValuesList = roleValuesList;
	}
}

/*
 * Backs a JSF form that creates a new policy user or edits an existing one. The page binds to
 * userDetails, selectedUserRoles and confirmPassword. initDetailsToAddUser or
 * initDetailsToUpdateUser prepares that state and chooses which of the two bound buttons is
 * rendered. addUser and updateUser then trim the input in processUserDetails, validate it and send
 * it to the UserAdminManager instance for the logged-in user's login. On success, showUserPage
 * resets the form and reloads the user list. Failures are held in exceptionThrown and
 * exceptionMessage for the page to show, and server-down or connect failures navigate to
 * "serverdownPage".
 */
package com.dormebex.manager.ui.backing.Administration;

import com.dormebex.manager.PolicyUser.PolicyUserValues;
import com.dormebex.manager.PolicyUser.RoleValues;
import com.dormebex.manager.UserAdminManager.UserAdminManager;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSDuplicateException;
import com.dormebex.manager.WSException.WSInternalErrorException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.WSException.WSValueNullException;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

import org.ajax4jsf.component.html.HtmlAjaxCommandButton;
import org.apache.log4j.Logger;

public class UserDetails_Backing {
	private Logger						log						= Logger.getLogger(getClass());
	
	/**
	 * Form model, replaced by a new object in each init method and in showUserPage, so an id set
	 * earlier through setUserId is lost at those points.
	 */
	private PolicyUserValues			userDetails				= new PolicyUserValues();
	/**
	 * Role ids as strings from the multi-select; processUserDetails parses each to a long, so a
	 * non-numeric entry throws NumberFormatException.
	 */
	private String[]					selectedUserRoles;
	private String						confirmPassword;
	
	/**
	 * Error state read by the page; addUser and updateUser clear it at the start of each
	 * submission, and the first failure sets it.
	 */
	private boolean						exceptionThrown			= false;
	
	private String						exceptionMessage		= new String();
	
	/**
	 * Bound component whose rendered flag the init methods flip, so exactly one of the add and
	 * update buttons shows after either init call.
	 */
	private HtmlAjaxCommandButton		addUserButton			= new HtmlAjaxCommandButton();
	
	private HtmlAjaxCommandButton		updateUserButton		= new HtmlAjaxCommandButton();
	
	
	
	/**
	 * Turns each selected role id into a RoleValues carrying only that id plus fixed placeholder
	 * name and description, then trims the text fields; it must run before validation, which
	 * checks the trimmed values and the built role list, and it throws NullPointerException if any
	 * field or the role array is still null.
	 */
	private void processUserDetails() {
		ArrayList<RoleValues> roleValuesList = new ArrayList<RoleValues>();
		for (String roleid : selectedUserRoles) {
			RoleValues rv = new RoleValues();
			rv.setId(Long.parseLong(roleid));
			rv.setName("ignore name");
			rv.setDescription("ignore description");
			roleValuesList.add(rv);
		}
		// Trimming means a name of only spaces becomes empty and is rejected by
		// isUserDetailsValid.
		userDetails.setName(userDetails.getName().trim());
		userDetails.setLogin(userDetails.getLogin().trim());
		userDetails.setPassword(userDetails.getPassword().trim());
		confirmPassword = confirmPassword.trim();
		userDetails.setRoleValuesList(roleValuesList);
	}
	
	/**
	 * Checks run in a fixed order and the first failure sets its message and returns false, so
	 * only one error is shown per submission.
	 */
	private boolean isUserDetailsValid() {
		if (userDetails.getName() == null || userDetails.getName().isEmpty()) {
			exceptionThrown = true;
			exceptionMessage = Messages.getString("userDetail_EmptyName_Error");
			return false;
		}
		if (userDetails.getLogin() == null || userDetails.getLogin().isEmpty()) {
			exceptionThrown = true;
			exceptionMessage = Messages.getString("userDetail_EmptyLogin_Error");
			return false;
		}
		// The format check only applies to a non-empty password
		if (!userDetails.getPassword().isEmpty()
				&& (userDetails.getPassword().length() < 6 || userDetails.getPassword().indexOf(" ") > -1)) {
			// Because processUserDetails trimmed the password, only inner spaces reach this test:
			// "abc12" fails on length 5 < 6 and "abc 1234" fails on its space.
			exceptionThrown = true;
			exceptionMessage = Messages.getString("userDetail_PasswordInvalid_Error");
			return false;
		}
		// An empty password with an empty confirmation passes this check, which is how updateUser
		// accepts a blank password; addUser rejects that case earlier via isUserPasswordEmpty.
		if (!userDetails.getPassword().equals(confirmPassword)) {
			exceptionThrown = true;
			exceptionMessage = Messages.getString("userDetail_PasswordMatch_Error");
			return false;
		}
		// An empty selection gives a zero-length role list from processUserDetails and fails here.
		if (userDetails.getRoleValuesList().size() < 1) {
			exceptionThrown = true;
			exceptionMessage = Messages.getString("userDetail_EmptyRoles_Error");
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true and sets the empty-password message when the trimmed password is empty; only
	 * addUser calls it.
	 */
	private boolean isUserPasswordEmpty() {
		if (userDetails.getName() == null || userDetails.getPassword().isEmpty()) {
			exceptionThrown = true;
			exceptionMessage = Messages.getString("userDetail_EmptyPassword_Error");
			return true;
		}
		return false;
	}
	
	/**
	 * method to initialize details to update the user
	 * @throws WSDatabaseException 
	 * @throws WSInvalidLoginException 
	 * @throws WSServerDownException 
	 * @throws WSConnectException 
	 */
	public void initDetailsToUpdateUser() throws WSDatabaseException, WSInvalidLoginException, WSServerDownException, WSConnectException {
		log.debug("Entering initDetailsToUpdateUser");
		// The login of the session's CurrentUser selects the UserAdminManager instance used for
		// the call.
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		// Relies on setUserId having set the id on the current userDetails beforehand; the fetched
		// object replaces it entirely.
		userDetails = UserAdminManager.getInstance(cuObj.getValue().getLogin()).getPolicyUser(userDetails.getId());
		// Confirmation starts empty, so saving passes the match check only if the password field
		// is left empty or retyped identically.
		confirmPassword = new String();
		// Copies the user's role ids into the select's string form, e.g. roles with ids 3 and 5
		// give {"3", "5"}.
		selectedUserRoles = new String[userDetails.getRoleValuesList().size()];
		int i = 0;
		for (RoleValues temp : userDetails.getRoleValuesList()) {
			selectedUserRoles[i] = temp.getId().toString();
			i++;
		}
		addUserButton.setRendered(false);
		updateUserButton.setRendered(true);
		log.debug("Exiting initDetailsToUpdateUser");
	}
	
	/**
	 * method to initialize details to add new user
	 */
	public void initDetailsToAddUser() {
		log.debug("Entering initDetailsToAddUser");
		userDetails = new PolicyUserValues();
		userDetails.setEnabled(true);
		confirmPassword = new String();
		// A new user starts with the single role id "8" preselected, the same default showUserPage
		// restores.
		selectedUserRoles = new String[] {"8"};
		addUserButton.setRendered(true);
		updateUserButton.setRendered(false);
		log.debug("Exiting initDetailsToAddUser");
	}
	
	/**
	 * method to add user
	 * 
	 * @return returns name of the xhtml component to forward request
	 */
	public String addUser() {
		log.debug("Entering addProvider");
		// Clears the error left by a previous submission so the page doesn't show a stale message.
		this.exceptionThrown = false;
		this.exceptionMessage = "";
		processUserDetails();
		// The empty-password test runs first; if it fails, the && short-circuits and
		// isUserDetailsValid is skipped, leaving the empty-password message in place.
		if (!isUserPasswordEmpty() && isUserDetailsValid()) {
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			try {
				UserAdminManager.getInstance(cuObj.getValue().getLogin()).addPolicyUser(userDetails);
				// On success the form is reset and navigation goes to the user list outcome.
				return showUserPage();
			} catch (WSPermissionException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSInternalErrorException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSDatabaseException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSInvalidValueException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSInvalidLoginException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSServerDownException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return "serverdownPage";
			} catch (WSValueNullException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSDuplicateException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSConnectException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return "serverdownPage";
			} finally {
				// Runs on every exit from the try, including success and every caught exception.
				log.debug("Exiting updateUser");
			}
		}
		log.debug("Exiting addProvider");
		return null;
	}
	
	/**
	 * method to update user details
	 * 
	 * @return returns name of the xhtml component to forward request
	 */
	public String updateUser() {
		log.debug("Entering updateUser");
		this.exceptionThrown = false;
		this.exceptionMessage = "";
		this.processUserDetails();
		// Unlike addUser there is no empty-password check, so an update may carry a blank
		// password.
		if (this.isUserDetailsValid()) {
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			try {
				// Same error handling as addUser except that WSDuplicateException is not caught
				// here.
				UserAdminManager.getInstance(cuObj.getValue().getLogin()).updatePolicyUser(userDetails);
				return showUserPage();
			} catch (WSPermissionException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSInternalErrorException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSDatabaseException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSInvalidValueException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSInvalidLoginException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSServerDownException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return "serverdownPage";
			} catch (WSConnectException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return "serverdownPage";
			} catch (WSValueNullException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} finally {
				log.debug("Exiting updateUser");
			}
		}
		log.debug("Exiting updateUser");
		return null;
	}
	
	/**
	 * method to initialize the user table for userpage
	 * 
	 * @return returns name of the xhtml component to forward request
	 */
	public String showUserPage() {
		log.debug("Entering showUserPage");
		// Resets the form the same way initDetailsToAddUser does but leaves the button rendering
		// flags untouched.
		userDetails = new PolicyUserValues();
		confirmPassword = new String();
		selectedUserRoles = new String[] {"8"};
		log.debug("redirecting to userpage.xhtml");
		// Reloads the list in the User_Backing bean; a null outcome from it becomes "userpage",
		// while any other outcome is passed through as the navigation result.
		User_Backing ubObj = ((User_Backing) JSFUtil.getManagedObject("User_Backing"));
		String result = ubObj.populateUserList();
		if (result == null) {
			return "userpage";
		} else {
			return result;
		}
	}
	
	/**
	 * Sets the id on the current userDetails, so it must be called before initDetailsToUpdateUser,
	 * which reads that id.
	 */
	public void setUserId(String userid) {
		userDetails.setId(userid);
	}
	
	/**
	 * Choices for the enabled field, with Boolean values so the selection maps straight onto the
	 * user's enabled flag.
	 */
	public List<SelectItem> getEnableList() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		list.add(new SelectItem(true, "Yes"));
		list.add(new SelectItem(false, "No"));
		return list;
	}
	
	/**
	 * Fetches the roles from the service on every call, with each option's value as the role id
	 * and its label as the role name; on any exception it logs it and returns a single "None"
	 * option instead.
	 */
	public List<SelectItem> getAllRolesList() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		try {
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			ArrayList<RoleValues> roleList = UserAdminManager.getInstance(cuObj.getValue().getLogin()).getRoles();
			for (RoleValues roleValues : roleList) {
				list.add(new SelectItem(roleValues.getId(), roleValues.getName()));
			}
			return list;
		} catch (Exception e) {
			log.error("In getAllRolesList: " + e.getMessage(), e);
			list.add(new SelectItem("None","None"));
		}
		return list;
	}
	
	/**
	 * @return the userDetails
	 */
	public PolicyUserValues getUserDetails() {
		return userDetails;
	}
	
	/**
	 * @param userDetails the userDetails to set
	 */
	public void setUserDetails(PolicyUserValues userDetails) {
		this.userDetails = userDetails;
	}
	
	/**
	 * @return the exceptionThrown
	 */
	public boolean isExceptionThrown() {
		return exceptionThrown;
	}
	
	/**
	 * @param exceptionThrown the exceptionThrown to set
	 */
	public void setExceptionThrown(boolean exceptionThrown) {
		this.exceptionThrown = exceptionThrown;
	}
	
	/**
	 * @return the exceptionMessage
	 */
	public String getExceptionMessage() {
		return exceptionMessage;
	}
	
	/**
	 * @param exceptionMessage the exceptionMessage to set
	 */
	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}
	
	
	
	/**
	 * @return the addUserButton
	 */
	public HtmlAjaxCommandButton getAddUserButton() {
		return addUserButton;
	}
	
	/**
	 * @param addUserButton the addUserButton to set
	 */
	public void setAddUserButton(HtmlAjaxCommandButton addUserButton) {
		this.addUserButton = addUserButton;
	}
	
	/**
	 * @return the updateUserButton
	 */
	public HtmlAjaxCommandButton getUpdateUserButton() {
		return updateUserButton;
	}
	
	/**
	 * @param updateUserButton the updateUserButton to set
	 */
	public void setUpdateUserButton(HtmlAjaxCommandButton updateUserButton) {
		this.updateUserButton = updateUserButton;
	}
	
	/**
	 * @return the selectedUserRoles
	 */
	public String[] getSelectedUserRoles() {
		// Returns the array itself; the multi-select replaces it via setSelectedUserRoles on
		// submit, before the action methods read it.
		return selectedUserRoles;
	}
	
	/**
	 * @param selectedUserRoles the selectedUserRoles to set
	 */
	public void setSelectedUserRoles(String[] selectedUserRoles) {
		this.selectedUserRoles = selectedUserRoles;
	}
	
	/**
	 * @return the confirmPassword
	 */
	public String getConfirmPassword() {
		return confirmPassword;
	}
	
	/**
	 * @param confirmPassword the confirmPassword to set
	 */
	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}
	
}

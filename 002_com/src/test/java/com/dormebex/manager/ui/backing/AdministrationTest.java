/*
 * Drives the administration backing beans through a FacesDouble session signed in as admin,
 * covering users, passwords, personal and system settings, rules and the sender check. Each test
 * starts from reloaded server data. Changes made by one test, such as deleting a user or changing
 * a password, are therefore not seen by the next. Beans are put into the session before use, so
 * code that looks them up there by name gets these instances.
 */
package com.dormebex.manager.ui.backing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.html.HtmlInputSecret;
import javax.faces.component.html.HtmlInputText;

import org.junit.Before;
import org.junit.Test;

import com.dormebex.manager.Rule.RuleValues;
import com.dormebex.manager.Setting.SettingValues;
import com.dormebex.manager.ui.FacesDouble;
import com.dormebex.manager.ui.User;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.Administration.PersonalSettings_Backing;
import com.dormebex.manager.ui.backing.Administration.Pitcher;
import com.dormebex.manager.ui.backing.Administration.SystemSettings_Backing;
import com.dormebex.manager.ui.backing.Administration.UserDetails_Backing;
import com.dormebex.manager.ui.backing.Administration.User_Backing;
import com.dormebex.manager.ui.backing.ContentManagement.RuleUI;
import com.dormebex.manager.util.ServerData;

import backing.Login;

public class AdministrationTest {

	private User_Backing users;
	private UserDetails_Backing userDetails;

	@Before
	public void signIn() {
		// The roles given here are all that isUserInRole answers true for during these tests.
		FacesDouble.start("admin", "Distribution_Settings", "Distribution_AutomationRules");
		users = FacesDouble.bean("User_Backing", new User_Backing());
		userDetails = FacesDouble.bean("UserDetails_Backing", new UserDetails_Backing());
	}

	/**
	 * Logins of User_Backing's current list in its order; the list is not reloaded here, so a test
	 * calls populateUserList when it needs the server's state.
	 */
	private List<String> logins() {
		List<String> logins = new ArrayList<String>();
		for (User u : users.getCurrentUserList())
			logins.add(u.getPolicyUserValues().getLogin());
		return logins;
	}

	@Test
	public void legacyLoginChecksThePasswordAgainstTheManagersUsers() {
		Login login = new Login();
		login.setUserid(new HtmlInputText());
		login.setPassword(new HtmlInputSecret());
		login.getUserid().setValue("operator");
		login.getPassword().setValue("operator");
		// The same login with another password is refused, so the check is made against this
		// user's own password.
		assertEquals("success", login.login());
		login.getPassword().setValue("admin");
		assertEquals("failure", login.login());
	}

	@Test
	public void theSignedInUserHasTheRolesOfTheContainerLogin() {
		CurrentUser user = FacesDouble.bean("CurrentUser");
		assertEquals("admin", user.getValue().getLogin());
		assertTrue(user.getUserInSystemRole());
		assertFalse(user.getUserInScheduleRole());
	}

	@Test
	public void theSignedInUserGetsHisPageSettingsFromTheManager() {
		CurrentUser user = FacesDouble.bean("CurrentUser");
		user.initCurrentUser();
		assertEquals(Long.valueOf(10), user.getItemsPerPage());
		assertEquals(Long.valueOf(30000), user.getPageRefreshTime());
		assertEquals("UTC", user.getTimeZone());
	}

	@Test
	public void checkSenderOpensTheDashboardOnlyWhenTheSenderAnswers() {
		// With the starting data the first sender answers and isAlive gives the dashboard outcome.
		// Once that sender is marked dead, isAlive returns null, which in JSF keeps the current
		// page.
		assertEquals("dashboardPage", new Pitcher().isAlive());
		ServerData.get().senders.get(0).setAlive(false);
		assertNull(new Pitcher().isAlive());
	}

	@Test
	public void addAUserThenFindHimByLogin() {
		// addUser here only moves to the details page; the user comes into being when
		// UserDetails_Backing.addUser saves the filled fields.
		assertEquals("userdetailsPage", users.addUser());
		userDetails.getUserDetails().setName("Night Operator");
		userDetails.getUserDetails().setLogin("night");
		userDetails.getUserDetails().setPassword("dark2026");
		userDetails.setConfirmPassword("dark2026");
		assertEquals("userpage", userDetails.addUser());
		assertTrue(logins().contains("night"));
		// No role was chosen for the new user, yet the first entry of its role list is Operator.
		assertEquals("Operator", users.getCurrentUserList().stream().filter(u -> u.getPolicyUserValues().getLogin().equals("night"))
				.findFirst().get().getPolicyUserValues().getRoleValuesList().get(0).getName());
	}

	@Test
	public void saveAUserWithoutANewPasswordShowsNoError() {
		// The details page takes the user id from this request parameter; u-operator is the
		// starting data's operator.
		FacesDouble.param("userid_for_details", "u-operator");
		users.updateUser();
		assertEquals("userpage", userDetails.updateUser());
		// The stored password is left unchanged; an error flag would fail the test and show its
		// message.
		assertFalse(userDetails.getExceptionMessage(), userDetails.isExceptionThrown());
	}

	@Test
	public void deleteAUser() {
		// The list is loaded first so the selection flags land on the rows deleteUsers acts on.
		// Loading it again afterwards shows the server's state, with only admin left.
		users.populateUserList();
		for (User u : users.getCurrentUserList())
			u.setIsUserSelected(u.getPolicyUserValues().getLogin().equals("operator"));
		users.selectUsers();
		users.deleteUsers();
		users.populateUserList();
		assertEquals(List.of("admin"), logins());
	}

	@Test
	public void changeOwnPassword() {
		PersonalSettings_Backing settings = FacesDouble.bean("PersonalSettings_Backing", new PersonalSettings_Backing());
		settings.setOld_Password("wrong");
		settings.setNew_Password("better2026");
		settings.setConfirm_Password("better2026");
		settings.changePassword();
		// A wrong old password sets the error flag. The correct one then succeeds, and the legacy
		// login accepts the new password.
		assertTrue(settings.getExceptionThrown());
		settings.setOld_Password("admin");
		settings.setNew_Password("better2026");
		settings.setConfirm_Password("better2026");
		settings.changePassword();
		assertFalse(settings.getExceptionMessage(), settings.getExceptionThrown());
		Login login = new Login();
		login.setUserid(new HtmlInputText());
		login.setPassword(new HtmlInputSecret());
		login.getUserid().setValue("admin");
		login.getPassword().setValue("better2026");
		assertEquals("success", login.login());
	}

	@Test
	public void changeItemsPerPageInPersonalSettings() {
		PersonalSettings_Backing settings = FacesDouble.bean("PersonalSettings_Backing", new PersonalSettings_Backing());
		// init loads the settings before the update; the new value then shows both in CurrentUser
		// and in the reloaded setting list.
		settings.init();
		settings.setSettingIdToUpdate("ItemsPerPage");
		settings.setSettingValueToUpdate("25");
		settings.updateSetting();
		assertFalse(settings.getExceptionMessage(), settings.getExceptionThrown());
		CurrentUser user = FacesDouble.bean("CurrentUser");
		assertEquals(Long.valueOf(25), user.getItemsPerPage());
		settings.populateSettingList();
		assertEquals("25", setting(settings.getSettingList(), "ItemsPerPage").getValue());
	}

	@Test
	public void resetTheTimeZoneToItsDefault() {
		PersonalSettings_Backing settings = FacesDouble.bean("PersonalSettings_Backing", new PersonalSettings_Backing());
		settings.init();
		settings.setSettingIdToUpdate("TimeZone");
		// The time zone is first changed to another value, then updateSettingToDefault, given only
		// the setting id, brings back UTC.
		settings.setSettingValueToUpdate("3");
		settings.updateSetting();
		settings.setSettingIdToUpdate("TimeZone");
		settings.updateSettingToDefault();
		assertEquals("UTC", ((CurrentUser) FacesDouble.bean("CurrentUser")).getTimeZone());
	}

	@Test
	public void aSystemSettingRefusesAValueOfTheWrongType() {
		SystemSettings_Backing settings = FacesDouble.bean("SystemSettings_Backing", new SystemSettings_Backing());
		settings.init();
		// A number is accepted for this threshold. Text that is not an e-mail address is refused
		// for the notification setting, with the setting's label followed by the validation
		// message.
		settings.setSettingIdToUpdate("Receiver_Low_Disk_Space_threshold");
		settings.setSettingValueToUpdate("5");
		settings.updateSetting();
		assertFalse(settings.getExceptionMessage(), settings.getExceptionThrown());
		settings.setSettingIdToUpdate("Notification_Email");
		settings.setSettingValueToUpdate("not an address");
		settings.updateSetting();
		assertTrue(settings.getExceptionThrown());
		assertEquals("Notification e-mail addresses Enter a valid e-mail address.", settings.getExceptionMessage());
	}

	/**
	 * First setting with the given id, or null when none matches.
	 */
	private static SettingValues setting(List<SettingValues> list, String id) {
		for (SettingValues s : list)
			if (s.getId().equals(id))
				return s;
		return null;
	}

	@Test
	public void addARuleAndSaveIt() {
		RuleUI rules = FacesDouble.bean("RuleUI", new RuleUI());
		// init returns null, so the page stays where it is; the starting data holds one rule.
		assertNull(rules.init());
		assertEquals(1, rules.getRules().size());
		rules.addRule();
		rules.getSelectedRule().setName("Trailers first");
		// save stores the new rule, and refresh reads the list again, which shows it after the
		// existing rule.
		rules.save();
		rules.refresh();
		List<String> names = new ArrayList<String>();
		for (RuleValues r : rules.getRules())
			names.add(r.getName());
		assertEquals(List.of("VOD to studios", "Trailers first"), names);
	}

	@Test
	public void giveAUserAnotherRole() {
		FacesDouble.param("userid_for_details", "u-operator");
		assertEquals("userdetailsPage", users.updateUser());
		// The confirmation is set to the stored password, so the update keeps the password as it
		// is.
		userDetails.setConfirmPassword(userDetails.getUserDetails().getPassword());
		// Role ids are passed as strings; choosing id 1 makes Administrator the user's first role.
		userDetails.setSelectedUserRoles(new String[] { "1" });
		assertEquals("userpage", userDetails.updateUser());
		User operator = users.getCurrentUserList().stream().filter(u -> u.getPolicyUserValues().getLogin().equals("operator")).findFirst().get();
		assertEquals("Administrator", operator.getPolicyUserValues().getRoleValuesList().get(0).getName());
	}
}

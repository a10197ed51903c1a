// Stand-in for the manager's configuration service, which this source does not hold: the system settings
// and, per user, the user settings of the manager server stand-in (ServerData). A user's settings start
// from the defaults; the defaults themselves can be changed too.
package com.dormebex.manager.ConfigurationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.dormebex.manager.Setting.SettingValues;
import com.dormebex.manager.Setting.SettingValuesTypeEnum;
import com.dormebex.manager.Setting.TimeZoneValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.util.ServerData;

import static com.dormebex.manager.util.ServerData.copies;
import static com.dormebex.manager.util.ServerData.copy;
import static com.dormebex.manager.util.ServerData.find;

public class ConfigurationManager {

	private final ServerData data = ServerData.get();
	private final String login;

	private ConfigurationManager(String login) {
		this.login = login;
	}

	public static ConfigurationManager getInstance(String login) {
		return new ConfigurationManager(login);
	}

	// ---- the user's settings

	public ArrayList<SettingValues> getUserSettings() throws WSConnectException, WSDatabaseException, WSInvalidLoginException,
			WSServerDownException {
		return copies(own());
	}

	public SettingValues getUserSetting(String id) throws WSConnectException, WSDatabaseException, WSInvalidLoginException,
			WSServerDownException {
		return copy(ServerData.byId(own(), id, SettingValues::getId));
	}

	public void updateUserSetting(SettingValues s) throws WSConnectException, WSDatabaseException, WSInvalidLoginException,
			WSInvalidValueException, WSPermissionException, WSServerDownException {
		SettingValues mine = find(own(), s.getId(), SettingValues::getId);
		check(mine, s.getValue());
		mine.setValue(s.getValue());
	}

	public void updateUserSettingToDefault(String id) throws WSConnectException, WSDatabaseException, WSInvalidLoginException,
			WSInvalidValueException, WSPermissionException, WSServerDownException {
		SettingValues mine = find(own(), id, SettingValues::getId);
		mine.setValue(mine.getDefaultvalue());
	}

	/** Changes the default of a user setting, for every user. */
	public void updateUserSettingDefaultValue(SettingValues s) throws WSConnectException, WSDatabaseException, WSInvalidLoginException,
			WSInvalidValueException, WSPermissionException, WSServerDownException {
		SettingValues d = find(data.userSettingDefaults, s.getId(), SettingValues::getId);
		check(d, s.getValue());
		d.setDefaultvalue(s.getValue());
		for (List<SettingValues> settings : data.userSettings.values())
			find(settings, s.getId(), SettingValues::getId).setDefaultvalue(s.getValue());
	}

	public Long getPageRefreshTime() {
		return Long.valueOf(own("RefreshTime"));
	}

	public Long getPitchPageRefreshTime() {
		return Long.valueOf(own("TransmissionRefreshTime"));
	}

	public Long getItemsPerPage() {
		return Long.valueOf(own("ItemsPerPage"));
	}

	public Long getPitchsPerPage() {
		return Long.valueOf(own("TransmissionsPerPage"));
	}

	/** The Java id of the user's time zone. */
	public String getTimeZone() {
		return getJavaTimeZone(Integer.valueOf(own("TimeZone")));
	}

	public String getPackagePageColumns() {
		return own("ConfigurableColumnPackagePage");
	}

	public String getPitchPageColumns() {
		return own("ConfigurableColumnPitchesPage");
	}

	// ---- time zones

	public ArrayList<TimeZoneValues> getTimeZones() {
		return copies(data.timeZones);
	}

	public String getJavaTimeZone(Integer id) {
		TimeZoneValues tz = ServerData.byId(data.timeZones, String.valueOf(id), t -> String.valueOf(t.getId()));
		return tz == null ? "UTC" : tz.getJavaTimeZone();
	}

	public String getTimeZoneDisplayValue(int id) throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSPermissionException,
			WSServerDownException {
		TimeZoneValues tz = ServerData.byId(data.timeZones, String.valueOf(id), t -> String.valueOf(t.getId()));
		return tz == null ? String.valueOf(id) : tz.getDisplayname();
	}

	// ---- system settings

	public ArrayList<SettingValues> getSystemSettings(String section) throws WSConnectException, WSDatabaseException, WSInvalidLoginException,
			WSServerDownException {
		ArrayList<SettingValues> list = new ArrayList<SettingValues>();
		for (SettingValues s : data.systemSettings)
			if (s.getSection().equalsIgnoreCase(section))
				list.add(copy(s));
		return list;
	}

	public SettingValues getSystemSetting(String id, String section) throws WSConnectException, WSDatabaseException, WSInvalidLoginException,
			WSInvalidValueException, WSServerDownException {
		return copy(system(id, section));
	}

	public Collection<SettingValues> getNonAdvancedSystemSettings() throws WSConnectException, WSDatabaseException, WSInvalidLoginException,
			WSServerDownException {
		ArrayList<SettingValues> list = new ArrayList<SettingValues>();
		for (SettingValues s : data.systemSettings)
			if (!s.getAdvanced())
				list.add(copy(s));
		return list;
	}

	public void updateSystemSetting(SettingValues s) throws WSConnectException, WSDatabaseException, WSInvalidLoginException,
			WSInvalidValueException, WSPermissionException, WSServerDownException {
		SettingValues stored = system(s.getId(), s.getSection());
		check(stored, s.getValue());
		stored.setValue(s.getValue());
	}

	/** The page's column settings are defaults of user settings: they go back to those of the data file, for every user. */
	public void updateSystemSettingToDefault(String id, String section) throws WSConnectException, WSDatabaseException, WSInvalidLoginException,
			WSInvalidValueException, WSPermissionException, WSServerDownException {
		SettingValues d = ServerData.byId(data.userSettingDefaults, id, SettingValues::getId);
		if (d != null && d.getSection().equalsIgnoreCase(section)) {
			SettingValues s = copy(d);
			s.setValue(data.firstDefaults.get(id));
			updateUserSettingDefaultValue(s);
			return;
		}
		SettingValues stored = system(id, section);
		stored.setValue(stored.getDefaultvalue());
	}

	// ---- helpers

	/** The user's own settings, made from the defaults the first time. */
	private List<SettingValues> own() {
		List<SettingValues> mine = data.userSettings.get(login);
		if (mine == null) {
			mine = copies(data.userSettingDefaults);
			for (SettingValues s : mine)
				s.setValue(s.getDefaultvalue());
			data.userSettings.put(login, mine);
		}
		return mine;
	}

	private String own(String id) {
		return ServerData.byId(own(), id, SettingValues::getId).getValue();
	}

	private SettingValues system(String id, String section) throws WSInvalidValueException {
		for (SettingValues s : data.systemSettings)
			if (s.getId().equals(id) && s.getSection().equalsIgnoreCase(section))
				return s;
		throw new WSInvalidValueException("No setting " + id + " in section " + section);
	}

	/** The value must suit the type of the setting. */
	private static void check(SettingValues s, String value) throws WSInvalidValueException {
		String type = s.getType();
		boolean ok = value != null;
		if (ok && SettingValuesTypeEnum.Integer.getValue().equals(type))
			ok = value.trim().matches("\\d+");
		else if (ok && SettingValuesTypeEnum.Boolean.getValue().equals(type))
			ok = value.equals("true") || value.equals("false");
		else if (ok && SettingValuesTypeEnum.Email.getValue().equals(type))
			ok = value.matches("[^@\\s]+@[^@\\s]+");
		else if (ok && SettingValuesTypeEnum.EmailList.getValue().equals(type))
			ok = value.matches("([^@\\s,]+@[^@\\s,]+)(\\s*,\\s*[^@\\s,]+@[^@\\s,]+)*|");
		else if (ok && SettingValuesTypeEnum.NonEmptyString.getValue().equals(type))
			ok = value.trim().length() > 0;
		if (!ok)
			throw new WSInvalidValueException("Bad value for " + s.getName() + ": " + value);
	}
}

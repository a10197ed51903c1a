/*
 * Backs a JSF page where the signed-in user views and edits personal settings and changes the
 * password. Settings are fetched through ConfigurationManager for the login of the CurrentUser
 * managed object. They are kept raw in settingList for lookup by id and regrouped into sectionlist
 * by case-insensitive section name for display. The page first sets settingIdToUpdate, plus a
 * value through settingChangeEvent or the column selections, then calls updateSetting or
 * updateSettingToDefault; these save through the service, copy the value into CurrentUser's cached
 * fields and reload the list. Failures are reported through exceptionThrown and exceptionMessage,
 * and an unreachable service leads to "serverdownPage".
 */
package com.dormebex.manager.ui.backing.Administration;

import com.dormebex.manager.ConfigurationManager.ConfigurationManager;
import com.dormebex.manager.Package.AllPackageColumnsEnum;
import com.dormebex.manager.Pitch.AllPitchesColumnsEnum;
import com.dormebex.manager.Setting.SettingValues;
import com.dormebex.manager.Setting.SettingValuesTypeEnum;
import com.dormebex.manager.Setting.TimeZoneValues;
import com.dormebex.manager.UserAdminManager.UserAdminManager;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInternalErrorException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.SettingSectionUI;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * This class is the backing bean for PersonalSettings page
 */
public class PersonalSettings_Backing
{
    private Logger log = Logger.getLogger(this.getClass());
    /**
     * Raw settings as last returned by the service; updateSetting and updateSettingToDefault
     * search it by exact id, so it has to be loaded before either of them runs.
     */
    private ArrayList<SettingValues> settingList;
    /**
     * Id of the setting the page acts on next; set through its setter and cleared after a
     * successful save or reset.
     */
    private String settingIdToUpdate;
    /**
     * Pending new value, filled by settingChangeEvent or the setter; for column settings
     * updateSetting overwrites it with the joined selection before saving.
     */
    private String settingValueToUpdate;
    /**
     * Shared error state read by the page; most actions reset it to false and an empty message
     * before working and set it again when a step fails.
     */
    private boolean exceptionThrown;
    private String exceptionMessage;
    /**
     * Password inputs bound to the page; changePassword copies and trims them, then blanks them
     * before validating.
     */
    private String old_Password;
    private String new_Password;
    private String confirm_Password;
    /**
     * Settings grouped by section for display; stays null until the first load runs
     * transformSettingList.
     */
    private ArrayList<SettingSectionUI> sectionlist;
    /**
     * Column ids chosen for the package and pitches pages, filled by splitting the stored
     * comma-separated value and joined back into one string by updateSetting.
     */
    private String selectedPackagePageColumns[];
    private String selectedPitchPageColumns[];
    /**
     * Pitches-page selection as shortened display text, built by
     * initSelectedPitchPageColumnsDisplay.
     */
    private String selectedPitchPageColumnsDisplay;
    /**
     * Set when the time zone lookup during a settings load finds the server unreachable.
     */
    private boolean timeZoneServerDown;

    /**
     * Starts with an empty setting list, no pending update and no error; nothing is loaded until
     * init or populateSettingList runs.
     */
    public PersonalSettings_Backing()
    {
        log.info("PersonalSettings_Backing constructor");
        settingList = new ArrayList<SettingValues>();
        settingIdToUpdate = null;
        settingValueToUpdate = null;
        exceptionThrown = false;
        exceptionMessage = "";
        old_Password = new String();
        new_Password = new String();
        confirm_Password = new String();
        selectedPackagePageColumns = null;
        selectedPitchPageColumns = null;
        selectedPitchPageColumnsDisplay = null;
    }

    /**
     * Validates the changed password against business rules before it is sent to the web service.
     *
     * @param sOldPassword The old password that the user entered.
     * @param sNewPassword The new password that the user entered.
     * @param sConfirmPassword The password confirmation by the user that should match the new one.
     * @return True if the new password is valid., false otherwise.
     */
    private boolean validatePassword(String sOldPassword, String sNewPassword, String sConfirmPassword)
    {
        // Checks run in order and the first failure wins, setting the shared error flag and
        // message: blank old password, then a new password under six characters, then a mismatch
        // with the confirmation. For example old "x" with new "abc12" (five characters) fails the
        // length check even when the confirmation also differs. Callers pass strings that are
        // already trimmed.
        if (sOldPassword.length() == 0)
        {
            exceptionThrown = true;
            exceptionMessage = Messages.getString("personalSettings_backingEmptyValueMsg");
            return false;
        }
        // check Length of the password
        if (sNewPassword.length() < 6)
        {
            exceptionThrown = true;
            exceptionMessage = Messages.getString("personalSettings_backingMinNewPasswrdMsg");
            return false;
        }
        if (!sNewPassword.equals(sConfirmPassword))
        {
            exceptionThrown = true;
            exceptionMessage = Messages.getString("personalSettings_backingNoMatchPasswdMsg");
            return false;
        }
        // All checks passed, so any earlier error state is cleared.
        exceptionThrown = false;
        exceptionMessage = "";
        return true;
    }


    /**
     * Performs initialization tasks for the page.
     */
    public String init()
    {
        // Drops any pending update and error, blanks the password fields, then loads the settings;
        // the load's navigation outcome is passed straight back to the page.
        settingIdToUpdate = null;
        settingValueToUpdate = null;
        exceptionThrown = false;
        exceptionMessage = "";
        initPasswordInputs();
        return populateSettingList();
    }

    /**
     * Helper method to transform the raw settings into something usable by the page.
     * @param settingList The list of settings gleaned from the database.
     */
    private void transformSettingList(ArrayList<SettingValues> settingList)
    {
        // Rebuilds sectionlist from scratch on each call. Sections appear in the order their first
        // setting arrives, and each setting is appended to its section in list order. Grouping
        // ignores case, so "General" and "general" land in one section named by whichever came
        // first.
        log.debug("Entering transForm");
        sectionlist = new ArrayList<SettingSectionUI>();

        for(SettingValues sv : settingList)
        {
            String sectionname = sv.getSection();
            log.debug("sectionName:" + sectionname);

            if(sectionlistHas(sectionname))
            {
                addSettingToSection(sv);
            }
            else
            {
                // The new section must exist before addSettingToSection can find it and append to
                // it.
                addSection(sectionname);
                addSettingToSection(sv);
            }
        }//end of for
        // The pitch column array may have just been refilled by addSettingToSection, so its
        // display text is rebuilt after all settings are placed.
        initSelectedPitchPageColumnsDisplay();
        log.debug("Exiting transForm");
    }

    /**
     * Determines if the passed in section name has settings beneath it.
     *
     * @param sectionname The section name to lookup.
     * @return true if the section name has settings tied to it, false otherwise.
     */
    private boolean sectionlistHas(String sectionname)
    {
        // Case-insensitive linear search; an empty section list gives false.
        boolean foundsection = false;
        for (SettingSectionUI section : sectionlist)
        {
            if (section.getSectionName().equalsIgnoreCase(sectionname))
            {
                foundsection = true;
                break;
            }
        }
        return foundsection;
    }

    /**
     * Makes a link between a setting and it's corresponding section.
     *
     * @param sv The setting to link.
     */
    private void addSettingToSection(SettingValues sv)
    {
        log.debug("Entering addSettingToSection");

        // Because transformSettingList adds a section only when none matches, each setting ends up
        // in exactly one section during a load.
        for (SettingSectionUI section : sectionlist)
        {
            if (section.getSectionName().equalsIgnoreCase(sv.getSection()))
            {
                log.debug("Setting " + sv.getName() + "[" + sv.getId() + "] added to " + section.getSectionName() + " default value " + sv.getDefaultvalue());
                // Three ids get special handling before the setting is stored. The TimeZone
                // default, stored as a numeric id, is replaced by its display text through a
                // service call; the two column settings split their current value on commas into
                // the selection arrays bound to the page. A non-numeric TimeZone default makes
                // Integer.parseInt throw NumberFormatException, which populateSettingList does not
                // catch.
                if(sv.getId().equals("TimeZone"))
                {
                     sv.setDefaultvalue(getTimeZoneDisplayValue(Integer.parseInt(sv.getDefaultvalue())) );
                }
                else if(sv.getId().equals("ConfigurableColumnPackagePage"))
                {
                    // Example: "package,status" gives {"package","status"}, while an empty value
                    // gives a one-element array holding an empty string.
                    selectedPackagePageColumns = sv.getValue().split(",");
                }
                else if(sv.getId().equals("ConfigurableColumnPitchesPage"))
                {
                    this.selectedPitchPageColumns = sv.getValue().split(",");
                }
                section.getSettingList().add(sv);
            }
        }
        log.debug("Exiting addSettingToSection");
    }

    /**
     * Adds a section with a given label to the UI list of sections.
     *
     * @param sectionname The label of the section to add.
     */
    private void addSection(String sectionname)
    {

        log.debug("Entering addSection");

        // The section starts with an empty list so addSettingToSection can append to it right
        // away.
        SettingSectionUI section = new SettingSectionUI();
        section.setSectionName(sectionname);
        section.setSettingList(new ArrayList<SettingValues>());

        sectionlist.add(section);
        log.debug(section.getSectionName() + " added");

        log.debug("Exiting addSection");
    }


    /**
     * Retrieves the settings for the current user.  This list is transformed into a UI list for display on the page.
     *
     * @return A return string to navigate to if errors occur, otherwise null is returned.
     */
    public String populateSettingList()
    {
        log.debug("Entering populateSettingList");
        try
        {
            // Flags are reset first because getTimeZoneDisplayValue may set them,
            // timeZoneServerDown included, while the list is transformed.
            exceptionThrown = false;
            exceptionMessage = "";
            timeZoneServerDown = false;

            // The cleared list is then replaced by the one the service returns for the current
            // user's login.
            settingList.clear();
            CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
            settingList = ConfigurationManager.getInstance(cuObj.getValue().getLogin()).getUserSettings();

            transformSettingList(settingList);
            // The time zone lookup catches its own exceptions, so this flag is how a server-down
            // during the transform still reaches navigation.
            if (timeZoneServerDown)
            {
                return "serverdownPage";
            }
            // Logs each section name and its setting ids at info level.
            for(SettingSectionUI v : sectionlist)
            {
                log.info("Name: " + v.getSectionName());
                for(SettingValues sv : v.getSettingList())
                {
                    log.info("Setting: " + sv.getId());
                }
            }
            log.debug("SettingList populated");
        }
        catch (WSServerDownException e2)
        {
            // An unreachable service sends the user to the server-down page; database and login
            // errors below keep the user on the page with the message shown.
            exceptionThrown = true;
            exceptionMessage = e2.getMessage();
            log.error(e2.getMessage());
            return "serverdownPage";
        }
        catch (WSConnectException e3)
        {
            exceptionThrown = true;
            exceptionMessage = e3.getMessage();
            log.error(e3.getMessage());
            return "serverdownPage";
        }
        catch (WSDatabaseException e)
        {
            exceptionThrown = true;
            exceptionMessage = e.getMessage();
            log.error(e.getMessage());
        }
        catch (WSInvalidLoginException e)
        {
            exceptionThrown = true;
            exceptionMessage = e.getMessage();
            log.error(e.getMessage());
        }
        finally
        {
            log.debug("Exiting populateSettingList");
        }
        // null keeps the current view.
        return null;
    }

    /**
     * Updates the currently selected setting to it's default value.
     *
     * @return A return string to navigate to if errors occur, otherwise null is returned.
     */
    public String updateSettingToDefault()
    {
        log.debug("Entering updateSettingToDefault");
        // The pending id is matched exactly and case-sensitively; a null id or no match leaves
        // this null, and the method then does nothing but return null.
        SettingValues settingtoupdate = null;
        log.debug(settingIdToUpdate + "will be updated");

        for (SettingValues temp : settingList)
        {
            if ((settingIdToUpdate != null) && (settingIdToUpdate.equals(temp.getId())))
            {
                settingtoupdate = temp;
                break;
            }
        }

        if (settingtoupdate != null)
        {
            CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
            try
            {
                exceptionThrown = false;
                exceptionMessage = "";
                log.debug(settingtoupdate.getId() + " : will be updated to default");
                // The service resets the stored value; the local default is then used to refresh
                // CurrentUser's cache.
                ConfigurationManager.getInstance(cuObj.getValue().getLogin()).updateUserSettingToDefault(settingtoupdate.getId());
                String defaultvalue = settingtoupdate.getDefaultvalue();
                // The loaded time zone default holds display text, so the stored id is read again.
                if (settingtoupdate.getId().equals("TimeZone"))
                {
                    // Reloads the user's settings from the service and takes the raw numeric
                    // TimeZone default; there is no break, so the last matching entry wins.
                    for (SettingValues fresh : ConfigurationManager.getInstance(cuObj.getValue().getLogin()).getUserSettings())
                    {
                        if (fresh.getId().equals("TimeZone"))
                        {
                            defaultvalue = fresh.getDefaultvalue();
                        }
                    }
                }
                // Example: resetting RefreshTime whose default is "60" caches 60 as the page
                // refresh time on CurrentUser.
                updateCachedSettingValue(settingtoupdate.getId(), defaultvalue);
                settingIdToUpdate = null;
                // Reload so the page shows the reset value; its navigation result is discarded, so
                // a server-down during this reload only shows through the error flag.
                populateSettingList();
            }
            catch (WSPermissionException e)
            {
                exceptionThrown = true;
                exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingErrMsg") + e.getMessage();
                log.error(e.getMessage());
            }
            catch (WSDatabaseException e)
            {
                exceptionThrown = true;
                exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingErrMsg") + e.getMessage();
                log.error(e.getMessage());
            }
            catch (WSInvalidValueException e)
            {
                exceptionThrown = true;
                exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingErrMsg") + e.getMessage();
                log.error(e.getMessage());
            }
            catch (WSInvalidLoginException e)
            {
                exceptionThrown = true;
                exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingErrMsg") + e.getMessage();
                log.error(e.getMessage());
            }
            catch (WSServerDownException e)
            {
                // Server unreachable: go to the server-down page without setting an error message.
                log.error(e.getMessage());
                return "serverdownPage";
            }
            catch (WSConnectException e)
            {
                log.error(e.getMessage());
                return "serverdownPage";
            }

            finally
            {
                log.debug("Exiting updateSettingToDefault");
            }
        }
        log.debug("Exiting updateSettingToDefault");
        return null;
    }
    /**
     * This listener gets triggered when user
     * make any changes to the current setting value
     */
    public void settingChangeEvent(ValueChangeEvent event)
    {
        log.debug("Entering settingValueChangeEvent");
        log.debug("old value : " + event.getOldValue());
        log.debug("new value : " + event.getNewValue());
        // Only the new value is kept; the setting id has to be set separately, through
        // setSettingIdToUpdate, before updateSetting runs.
        settingValueToUpdate = (String)event.getNewValue();
        log.debug("settingIdToUpdate : " + settingIdToUpdate);
        log.debug("Exiting settingValueChangeEvent");
    }

    /**
     * Updates the currently selected setting with a new value.
     *
     * @return A return string to navigate to if errors occur, otherwise null is returned.
     */
    public String updateSetting()
    {
        log.debug("Entering updateSetting");
        log.debug("settingIdToUpdate : " + settingIdToUpdate);
        // Cleared by any validation failure; only while it stays true is the value sent to the
        // service.
        boolean updatesafe = true;

        SettingValues settingtoupdate = null;

        for (SettingValues temp : settingList)
        {
             if ((settingIdToUpdate != null) && (settingIdToUpdate.equals(temp.getId())))
             {
                settingtoupdate = temp;
                break;
             }
        }

        // A pending value and a matching setting are both required, otherwise nothing changes and
        // null is returned; the value must be non-null even for column settings, whose value is
        // rebuilt below.
        if ( (this.settingValueToUpdate != null) && (settingtoupdate != null) )
        {

            // Email, EmailList, Boolean, String, NonEmptyString and Path types are each refused
            // with an internal-error message, so this page saves only Integer, Columns and types
            // not listed here.
            if (settingtoupdate.getType().equals(SettingValuesTypeEnum.Email.getValue() ) )
            {
                updatesafe = false;
                log.error("Personal setting cannot handle Email type setting");
                exceptionThrown = true;
                exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingInterErrMsg");
            }

            else if (settingtoupdate.getType().equals(SettingValuesTypeEnum.EmailList.getValue()))
            {
                  updatesafe = false;
                  log.error("Personal setting cannot handle Email List type setting");
                  exceptionThrown = true;
                  exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingInterErrMsg");
            }

            else if (settingtoupdate.getType().equals(SettingValuesTypeEnum.Boolean.getValue()))
            {
                updatesafe = false;
                log.error("Personal setting cannot handle Boolean type setting");
                exceptionThrown = true;
                exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingInterErrMsg");
            }

            else if (settingtoupdate.getType().equals(SettingValuesTypeEnum.String.getValue()))
            {
                updatesafe = false;
                log.error("Personal setting cannot handle String type setting");
                exceptionThrown = true;
                exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingInterErrMsg");
            }

            else if (settingtoupdate.getType().equals(SettingValuesTypeEnum.NonEmptyString.getValue()))
            {
                updatesafe = false;
                log.error("Personal setting cannot handle Non-Empty String type setting");
                exceptionThrown = true;
                exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingInterErrMsg");
            }

            else if (settingtoupdate.getType().equals(SettingValuesTypeEnum.Path.getValue()))
            {
                updatesafe = false;
                log.error("Personal setting cannot handle Path type setting");
                exceptionThrown = true;
                exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingInterErrMsg");
            }

            else if (settingtoupdate.getType().equals(SettingValuesTypeEnum.Integer.getValue()))
            {
                // Integer values are trimmed and must parse to at least 1. Examples: " 15 " passes
                // as 15; "0" or "-3" gives the zero-value message; "" gives the empty-value
                // message; "abc", or "99999999999" which overflows int, gives the number message.
                // Each failure also clears the pending value.
                String newnumbervalue = this.settingValueToUpdate.trim();
                //check if value is empty
                if(newnumbervalue.length() < 1)
                {
                    updatesafe = false;
                    this.settingValueToUpdate = null;
                    exceptionThrown = true;
                    exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingEmptyValueMsg");
                }
                else
                {
                    try
                    {
                        int numval = Integer.parseInt(newnumbervalue);
                        //if value is zero or a negative number:
                        if (numval < 1)
                        {
                            updatesafe = false;
                            this.settingValueToUpdate = null;
                            exceptionThrown = true;
                            exceptionMessage = settingtoupdate.getName() + " "+Messages.getString("personalSettings_backingZeroValueMsg");
                        }
                    }
                    catch (NumberFormatException ne)
                    {
                        log.error(ne.getMessage());
                        updatesafe = false;
                        this.settingValueToUpdate = null;
                        exceptionThrown = true;
                        exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingNumberMsg");
                    }
                }
            }

            else if (settingtoupdate.getType().equals(SettingValuesTypeEnum.Columns.getValue()))
            {
                // For column settings the submitted value is ignored and rebuilt from the
                // selection array bound to the page; the id is compared ignoring case here.
                if(this.settingIdToUpdate.equalsIgnoreCase("ConfigurableColumnPackagePage"))
                {
                    String tempstr = "";
                    try
                    {
                        // Example: {"a","b","c"} builds ",a,b,c", and removing the leading comma
                        // gives "a,b,c"; an empty array gives "". A null array throws inside the
                        // try and is reported as an internal error.
                        for(String col : this.selectedPackagePageColumns)
                        {
                          //lines below are added to avoid the "," to be added to the end of the string.
                          tempstr += String.format(",%s", col);
                        }
                        //Remove leading comma from string
                        this.settingValueToUpdate = tempstr.replaceFirst("^,", "");
                    }
                    catch(Exception e)
                    {
                        updatesafe = false;
                        this.settingValueToUpdate = null;
                        exceptionThrown = true;
                        exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingInterErrMsg");
                        log.error(e.getMessage());
                    }
                }
                else if(this.settingIdToUpdate.equalsIgnoreCase("ConfigurableColumnPitchesPage"))
                {
                    // Same joining, for the pitches-page selection.
                    String tempstr = "";
                    try
                    {
                        for(String col: this.selectedPitchPageColumns)
                        {
                          //lines below are added to avoid the "," to be added to the end of the string.
                          tempstr += String.format(",%s", col);
                        }
                        //Remove leading comma from string
                        this.settingValueToUpdate = tempstr.replaceFirst("^,", "");
                    }
                    catch(Exception e)
                    {
                        updatesafe = false;
                        this.settingValueToUpdate = null;
                        exceptionThrown = true;
                        exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingInterErrMsg");
                        log.error(e.getMessage());
                    }
                }
            }

            if (updatesafe)
            {
                try
                {
                    // The trimmed value is written onto the SettingValues object in settingList
                    // before the service call, so the local list holds it even when the call
                    // fails.
                    log.debug("Setting will be updated as : " + settingtoupdate.print());
                    exceptionThrown = false;
                    exceptionMessage = "";
                    CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
                    settingtoupdate.setValue(this.settingValueToUpdate.trim());
                    ConfigurationManager.getInstance(cuObj.getValue().getLogin()).updateUserSetting(settingtoupdate);
                    log.debug(settingtoupdate.getId() + " : value updated to " + this.settingValueToUpdate.trim());
                    // Copy the saved value into CurrentUser, then clear the pending id and value
                    // and reload so the sections show the new value.
                    updateCachedSettingValue(settingtoupdate.getId(), settingtoupdate.getValue());
                    settingIdToUpdate = null;
                    settingValueToUpdate = null;
                    populateSettingList();
                }

                catch (WSServerDownException e)
                {
                    // Server unreachable: navigate away, setting only the flag and not the
                    // message.
                    exceptionThrown = true;
                    log.error(e.getMessage());
                    return "serverdownPage";
                }
                catch (WSConnectException e)
                {
                    exceptionThrown = true;
                    log.error(e.getMessage());
                    return "serverdownPage";
                }
                catch (WSDatabaseException e)
                {
                    exceptionThrown = true;
                    exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingErrMsg") + e.getMessage();
                    log.error(e.getMessage());
                }
                catch (WSInvalidLoginException e)
                {
                    exceptionThrown = true;
                    exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingErrMsg") + e.getMessage();
                    log.error(e.getMessage());
                }
                catch (WSPermissionException e)
                {
                    exceptionThrown = true;
                    exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingErrMsg") + e.getMessage();
                    log.error(e.getMessage());
                }
                catch (WSInvalidValueException e)
                {
                    exceptionThrown = true;
                    exceptionMessage = settingtoupdate.getName() + " " + Messages.getString("personalSettings_backingErrMsg") + e.getMessage();
                    log.error(e.getMessage());
                }
                finally
                {
                     log.debug("Exiting updateSetting");
                }
            }
            log.debug("Exiting updateSetting");
            return null;
        }
        log.debug("Exiting updateSetting");
        return null;
    }

    /**
     * Helper method to pre-populate the selected displayed columns on the package page.
     * Made to be used primarily to prefill.
     */
    public void initSelectedPackagePageColumns()
    {
            // Takes the first setting with the exact id; if none exists the previous selection
            // stays. It reads settingList, so it only works after a load.
            for (SettingValues temp : settingList)
            {
                if (temp.getId().equals("ConfigurableColumnPackagePage")){
                     this.selectedPackagePageColumns = temp.getValue().split(",");
                     break;
                     }
            }
    }

    /**
     * Helper method to pre-populate the selected displayed columns on the pitches page.
     * Made to be used primarily to prefill.
     */
    public void initSelectedPitchPageColumns()
    {
            for (SettingValues temp : settingList)
            {
                if (temp.getId().equals("ConfigurableColumnPitchesPage"))
                {
                     this.selectedPitchPageColumns = temp.getValue().split(",");
                     break;
                }
            }
            // Refreshes the display text from the array just read.
            initSelectedPitchPageColumnsDisplay();
    }

    /**
     * Helper method that is utilized to initialize the password text fields with blank values.
     */
    public void initPasswordInputs()
    {
        // Blanked with empty strings rather than null, since changePassword calls trim on them.
        this.old_Password = "";
        this.new_Password = "";
        this.confirm_Password = "";
    }

    /**
     * Changes the user's password.
     *
     * @return null if successful, or an error value if not successful.
     */
    public String changePassword()
    {
        log.debug("Entering changePassword");
        // Values are trimmed and copied before the fields are blanked, so the inputs come back
        // empty whether or not the change succeeds.
        String old_pass = this.old_Password.trim();
        String new_pass = this.new_Password.trim();
        String confirm_pass = this.confirm_Password.trim();

        initPasswordInputs();
        exceptionThrown = false;
        exceptionMessage = "";

        // validatePassword sets the error state itself when it fails, and then no service call is
        // made.
        if(validatePassword(old_pass,new_pass,confirm_pass))
        {
            CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
            try
            {
                // The manager returns false when the old password is rejected; that becomes an
                // incorrect-password message rather than an exception.
                boolean response = UserAdminManager.getInstance(cuObj.getValue().getLogin()).changePassword(old_pass,new_pass);
                if(!response)
                {
                    exceptionThrown = true;
                    exceptionMessage = Messages.getString("personalSettings_backingIncrrtPasswrdMsg");
                    log.info(Messages.getString("personalSettings_backingIncrrtPasswrdMsg"));
                }
            }
            catch (WSInternalErrorException e)
            {
                exceptionThrown = true;
                exceptionMessage = Messages.getString("personalSettings_backingErrMsg") + e.getMessage();
                log.error(e.getMessage());
            }
            catch (WSDatabaseException e)
            {
                exceptionThrown = true;
                exceptionMessage = Messages.getString("personalSettings_backingErrMsg") + e.getMessage();
                log.error(e.getMessage());
            }
            catch (WSConnectException e)
            {
                // Connect and server-down failures go to the server-down page; the other service
                // errors keep the user on the page with the message.
                exceptionThrown = true;
                log.error(e.getMessage());
                return "serverdownPage";
            }
            catch (WSInvalidLoginException e)
            {
                exceptionThrown = true;
                exceptionMessage = Messages.getString("personalSettings_backingErrMsg") + e.getMessage();
                log.error(e.getMessage());
            }

            catch (WSServerDownException e)
            {
                exceptionThrown = true;
                log.error(e.getMessage());
                return "serverdownPage";
            }
            catch (WSInvalidValueException e)
            {
                exceptionThrown = true;
                exceptionMessage = Messages.getString("personalSettings_backingErrMsg") + e.getMessage();
                log.error(e.getMessage());
            }
            finally
            {
                log.debug("Exiting changePassword");
            }
        }
        log.debug("Exiting changePassword");
        return null;
    }

    /**
     * Helper method that retrieves the time zones from the manager layer
     * to display on the page.
     *
     * @return A list of timezones.
     */
    public List <SelectItem> getTimeZoneList()
    {
        // Each call queries the service; option values are numeric time zone ids turned into
        // strings and labels are display names. Any exception yields a single fallback option with
        // value "None" and label "ALL" instead of an empty list.
        List <SelectItem> list = new ArrayList <SelectItem>();
        try
        {
            CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
            ArrayList<TimeZoneValues> timezoneValueList= ConfigurationManager.getInstance(cuObj.getValue().getLogin()).getTimeZones();
            log.debug("Timezone size = " + timezoneValueList.size());

            for(TimeZoneValues tz : timezoneValueList)
            {
                list.add(new SelectItem(String.valueOf(tz.getId()), tz.getDisplayname()));
            }
        }
        catch (Exception e)
        {
            log.error("In getTimeZoneList " + e.getMessage(), e);
            list.add(new SelectItem("None", "ALL"));
        }
        return list;
    }

    /**
     * Helper method that grabs all of the columns values for the pitches page.
     *
     * @return A list of column labels that can be used for display.
     */
    public List <SelectItem> getPitchesColumnsList()
    {
        List <SelectItem> list = new ArrayList <SelectItem>();
        for(AllPitchesColumnsEnum col : AllPitchesColumnsEnum.values())
        {
            // The fourth SelectItem argument marks an item disabled, so PACKAGE, CATCHER_GROUP and
            // STATUS are listed but cannot be toggled in the pitches column picker.
            if(col == AllPitchesColumnsEnum.PACKAGE || col == AllPitchesColumnsEnum.CATCHER_GROUP || col == AllPitchesColumnsEnum.STATUS)
            {
               list.add(new SelectItem(col.getSettingId(), col.getDisplayName(),"",true));
            }
            else
            {
               list.add(new SelectItem(col.getSettingId(), col.getDisplayName(),"",false));
            }
        }
        return list;
    }

    /**
     * Helper method that grabs all of the columns values for the package page.
     *
     * @return A list of column labels that can be used for display.
     */
    public List <SelectItem> getPackageColumnsList()
    {
        List <SelectItem> list = new ArrayList <SelectItem>();
        for(AllPackageColumnsEnum col : AllPackageColumnsEnum.values())
        {
            // Only the PACKAGE column is disabled in the package column picker.
            if(col == AllPackageColumnsEnum.PACKAGE)
            {
                list.add(new SelectItem(col.getSettingId(), col.getDisplayName(),"",true));
            }
            else
            {
                list.add(new SelectItem(col.getSettingId(), col.getDisplayName(),"",false));
            }
        }
        return list;
    }

    /**
     * Retrieves the timezone value that aligns with the id
     * in the database against it.
     *
     * @param timeZoneId The ID as stored in the database.
     * @return the timezone value that goes along with the database setting.
     */
    private String getTimeZoneDisplayValue(int timeZoneId)
    {
        // Asks the service for the text of a numeric time zone id. Any caught failure returns
        // "Unknown Timezone" with the error state set; only server-down and connect failures also
        // set timeZoneServerDown, which populateSettingList checks after the transform. A success
        // clears the shared error state.
        log.debug("Entering populateSettingList");
        try
        {

            CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
            String timeZoneValue = ConfigurationManager.getInstance(cuObj.getValue().getLogin()).getTimeZoneDisplayValue(timeZoneId);
            exceptionThrown = false;
            exceptionMessage = "";
            log.debug("getTimeZoneDisplayValue()");
            return timeZoneValue;
        }
        catch (WSServerDownException e2)
        {
            exceptionThrown = true;
            exceptionMessage = e2.getMessage();
            log.error(e2.getMessage());
            timeZoneServerDown = true;
            return "Unknown Timezone";
        }
        catch (WSConnectException e3)
        {
            exceptionThrown = true;
            exceptionMessage = e3.getMessage();
            log.error(e3.getMessage());
            timeZoneServerDown = true;
            return "Unknown Timezone";
        }
        catch (WSDatabaseException e)
        {
            exceptionThrown = true;
            exceptionMessage = e.getMessage();
            log.error(e.getMessage());
        }
        catch (WSPermissionException e)
        {
            exceptionThrown = true;
            exceptionMessage = e.getMessage();
            log.error(e.getMessage());
        }
        catch (WSInvalidLoginException e)
        {
            exceptionThrown = true;
            exceptionMessage = e.getMessage();
            log.error(e.getMessage());
        }
        finally
        {
            log.debug("Exiting getTimeZoneDisplayValue");
        }
        return "Unknown Timezone";
    }

    /**
     * Updates the cached settings for a user.
     * NOTE: The setting values are cached on the current user, so a changed
     *       setting has to be written to that cache as well.
     *
     * @param settingId Setting's identification in the database.
     * @param settingvalue Setting value that goes against the identification number.
     */
   private void updateCachedSettingValue(String settingId, String settingvalue)
   {
       // Routes by setting id, ignoring case, to the matching CurrentUser field; the four numeric
       // ids are parsed with new Long, so their values have to be numeric text.
       CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
       if (settingId.equalsIgnoreCase("RefreshTime"))
       {
            cuObj.setPageRefreshTime(new Long(settingvalue));
       }
       else if (settingId.equalsIgnoreCase("TransmissionRefreshTime"))
       {
           cuObj.setPitchPageRefreshTime(new Long(settingvalue));
       }
       else if (settingId.equalsIgnoreCase("ItemsPerPage"))
       {
            cuObj.setItemsPerPage(new Long(settingvalue));
       }
       else if (settingId.equalsIgnoreCase("TransmissionsPerPage"))
       {
            cuObj.setPitchesPerPage(new Long(settingvalue));
       }
       else if(settingId.equalsIgnoreCase("TimeZone"))
       {
            try
            {
                // The stored numeric id is mapped to a Java time zone id through the service; on
                // any failure the id of the JVM's default zone is cached instead.
                String javatimezoneid = ConfigurationManager.getInstance(cuObj.getValue().getLogin()).getJavaTimeZone(new Integer(settingvalue));
                cuObj.setTimeZone(javatimezoneid);
            }
            catch(Exception e)
            {
                log.error("Unable to update cached timezone," + e.getClass().getName() + ": " +  e.getMessage());
                cuObj.setTimeZone(Calendar.getInstance().getTimeZone().getID());
            }

       }
       else if(settingId.equalsIgnoreCase("ConfigurableColumnPackagePage"))
       {
           cuObj.setPackagePageColumns(settingvalue);
       }
       else if(settingId.equalsIgnoreCase("ConfigurableColumnPitchesPage"))
       {
           cuObj.setPitchPageColumns(settingvalue);
       }
       else
       {
           // Ids with no cached counterpart are only logged.
           log.error("Unknown setting:" + settingId + ", unable to update");
       }
   }

   /**
    * Sets up the display string for the pitches page, in case the number of selected columns is beyond what can be displayed comfortably in the UI.
    */
   private void initSelectedPitchPageColumnsDisplay()
   {
      String [] cols = this.selectedPitchPageColumns;
      // With no selection loaded yet, the previous display text is left as it was.
      if(cols == null)
      {
          return;
      }

      StringBuffer tmp = new StringBuffer();
      //build a new string, showing catchergroup as receivergroup
      for(int c=0;c<cols.length;c++){

          String col = cols[c];

          // "receivergroup" is shown for any case of "catchergroup", and commas go only between
          // items.
          if(col.equalsIgnoreCase("catchergroup"))
          {
              tmp.append("receivergroup");
          }else{
              tmp.append(col);
          }

          if(c<cols.length-1){
              tmp.append(',');
          }
      }
      // Text over 105 characters is cut at the first comma at or after index 95 and ends with
      // "...". Example: a 120-character list with its first such comma at index 101 becomes its
      // first 101 characters plus "...", 104 in all. With no comma from index 95 on, the full text
      // stays.
      if(tmp.length()>105){
          int pos = tmp.indexOf(",",95);//find the first comma AFTER the 95'th location
          if(pos >= 0){
              tmp = new StringBuffer(tmp.substring(0,pos));
              tmp.append("...");
          }
      }
      this.selectedPitchPageColumnsDisplay = tmp.toString();
   }

    public String getSettingIdToUpdate()
    {
        return settingIdToUpdate;
    }

    /**
     * Set by the page before it calls updateSetting or updateSettingToDefault.
     */
    public void setSettingIdToUpdate(String settingIdToUpdate)
    {
        this.settingIdToUpdate = settingIdToUpdate;
    }

    /**
     * Read by the page to decide whether to show exceptionMessage.
     */
    public boolean getExceptionThrown()
    {
        return exceptionThrown;
    }

    public void setExceptionThrown(boolean exceptionThrown)
    {
        this.exceptionThrown = exceptionThrown;
    }

    public String getExceptionMessage()
    {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage)
    {
        this.exceptionMessage = exceptionMessage;
    }

    public String getSettingValueToUpdate()
    {
        return settingValueToUpdate;
    }

    public void setSettingValueToUpdate(String settingValueToUpdate)
    {
        this.settingValueToUpdate = settingValueToUpdate;
    }


    public String getOld_Password()
    {
        return old_Password;
    }

    public void setOld_Password(String old_Password)
    {
        this.old_Password = old_Password;
    }

    public String getNew_Password()
    {
        return new_Password;
    }

    public void setNew_Password(String new_Password)
    {
        this.new_Password = new_Password;
    }

    public String getConfirm_Password()
    {
        return confirm_Password;
    }

    public void setConfirm_Password(String confirm_Password)
    {
        this.confirm_Password = confirm_Password;
    }

    public ArrayList<SettingValues> getSettingList()
    {
        return settingList;
    }

    /**
     * Replacing the list does not rebuild sectionlist; only transformSettingList does that.
     */
    public void setSettingList(ArrayList<SettingValues> settingList)
    {
        this.settingList = settingList;
    }
    public ArrayList<SettingSectionUI> getSectionlist()
    {
        return sectionlist;
    }

    public void setSectionlist(ArrayList<SettingSectionUI> sectionlist)
    {
        this.sectionlist = sectionlist;
    }


    public String[] getSelectedPackagePageColumns()
    {
        return selectedPackagePageColumns;
    }

    /**
     * Bound to the package column picker; updateSetting joins whatever array is here when that
     * setting is saved.
     */
    public void setSelectedPackagePageColumns(String[] selectedPackagePageColumns)
    {
        this.selectedPackagePageColumns = selectedPackagePageColumns;
    }

    public String[] getSelectedPitchPageColumns()
    {
        return selectedPitchPageColumns;
    }

    /**
     * Bound to the pitches column picker; the display text is not rebuilt here, only by the init
     * and transform methods.
     */
    public void setSelectedPitchPageColumns(String[] selectedPitchPageColumns)
    {
        this.selectedPitchPageColumns = selectedPitchPageColumns;
    }

    public String getSelectedPitchPageColumnsDisplay()
    {
        return selectedPitchPageColumnsDisplay;
    }

    public void setSelectedPitchPageColumnsDisplay(String selectedPitchPageColumnsDisplay)
    {
        this.selectedPitchPageColumnsDisplay = selectedPitchPageColumnsDisplay;
    }
}

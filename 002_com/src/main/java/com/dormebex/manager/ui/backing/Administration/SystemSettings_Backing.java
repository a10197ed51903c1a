/*
 * Backing bean for a system settings page: it loads settings through ConfigurationManager for the
 * current user, groups them into named sections for display, checks an edited value against its
 * setting type, and saves it back. A page first names a setting with setSettingIdToUpdate, and
 * either settingChangeEvent or setSettingValueToUpdate supplies the new text; then updateSetting
 * or updateSettingToDefault acts on the loaded sectionlist. Both reload the list with
 * populateSettingList afterwards. Failures are not thrown to the page but recorded in
 * exceptionThrown and exceptionMessage, and connection failures return the "serverdownPage"
 * outcome. The two column-layout settings are bound to multi-select arrays and saved as the user's
 * default instead of as a system setting.
 */
package com.dormebex.manager.ui.backing.Administration;

import com.dormebex.manager.ConfigurationManager.ConfigurationManager;
import com.dormebex.manager.Package.AllPackageColumnsEnum;
import com.dormebex.manager.Pitch.AllPitchesColumnsEnum;
import com.dormebex.manager.Setting.SettingValues;
import com.dormebex.manager.Setting.SettingValuesTypeEnum;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.SettingSectionUI;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class SystemSettings_Backing {
	
	/**
	 * Logger named after the runtime class.
	 */
	private Logger log = Logger.getLogger(this.getClass());
	/**
	 * Id of the setting the next update acts on; null matches no setting, so an update then does
	 * nothing.
	 */
	private String settingIdToUpdate;
	/**
	 * Raw text entered for that setting; it is nulled whenever validation fails and after a
	 * successful save.
	 */
	private String settingValueToUpdate;
	/**
	 * Set with exceptionMessage on every failure path; success paths reset both.
	 */
	private boolean exceptionThrown;
	private String exceptionMessage;
	/**
	 * Sections in the order they first appear in the loaded list; rebuilt on every load.
	 */
	private ArrayList<SettingSectionUI> sectionlist = new ArrayList<SettingSectionUI>();
	/**
	 * Column ids selected for the package page; for a Columns setting, updateSetting saves these
	 * instead of the typed value.
	 */
	private String [] selectedPackagePageColumns;
	/**
	 * Stored column ids selected for the pitches page, with "catcher" kept rather than the
	 * displayed "receiver".
	 */
	private String [] selectedPitchPageColumns;
	
	/**
	 * checks if a particular section is present in the list
	 * @param sectionname
	 * @return
	 */
	private boolean sectionlistHas(String sectionname){
		// The name match ignores case, the same as in addSettingToSection, so names differing only
		// in case share one section.
		boolean foundsection = false;
		
		for (SettingSectionUI section : sectionlist) {
			if (section.getSectionName().equalsIgnoreCase(sectionname)) {
				foundsection = true;
				break;
			}
		}
		
		return foundsection;
	}
	
	/**
	 * Create and add new entry for the section
	 * @param sectionname
	 */
	private void addSection(String sectionname) {
		log.debug("Entering addSection");
		// Starts with an empty list so addSettingToSection can append to it at once.
		SettingSectionUI section = new SettingSectionUI();
		section.setSectionName(sectionname);
		section.setSettingList(new ArrayList<SettingValues>());
		sectionlist.add(section);
		log.debug(section.getSectionName()+" added");
		log.debug("Exiting addSection");
	}
	
	/**
	 * Add setting to the section it is to be part of
	 * @param sv
	 */
	private void addSettingToSection(SettingValues sv) {
		log.debug("Entering addSettingToSection");
		// transformSettingList creates a section only when no case-insensitive match exists, so
		// exactly one section matches here.
		for (SettingSectionUI section : sectionlist) {
			if(section.getSectionName().equalsIgnoreCase(sv.getSection())) {
				if(sv.getId().equals("ConfigurableColumnPackagePage")) {
					// Splitting a stored "a,b" gives {"a","b"}, which preselects those columns.
					selectedPackagePageColumns = sv.getValue().split(",");
				} else if(sv.getId().equals("ConfigurableColumnPitchesPage")) {
					//selection keeps the stored column ids, the shown value uses "receiver"
					selectedPitchPageColumns = sv.getValue().split(",");
					// updateSetting rebuilds a Columns value from selectedPitchPageColumns, so
					// this display text is never what gets saved.
					sv.setValue(sv.getValue().replaceAll("catcher", "receiver"));
				}
				// Settings keep their input order within each section.
				section.getSettingList().add(sv);
				log.debug("Setting "+sv.getName()+", type : "+sv.getType()+" added to "+section.getSectionName());
			}
		}
		log.debug("Exiting addSettingToSection");
	}
	
	
	
	/**
	 * Transform the settings list into the ArrayList<SettingSectionUI> object
	 * @param settingList
	 */
	private void transformSettingList (ArrayList<SettingValues> settingList) {
		log.debug("Entering transForm");
		
		//re-initialize the section list
		sectionlist = new ArrayList<SettingSectionUI>();
		
		// The section order follows the input list: the two column settings come before the system
		// settings.
		for (SettingValues sv : settingList) {
			String sectionname = sv.getSection();
			
			// Both branches end by adding the setting, so no setting is dropped.
			if(sectionlistHas(sectionname)) {
				//Section exists, just add setting
				addSettingToSection(sv);
			} else {
				//Adding section if it isn't present
				addSection(sectionname);
				//Add Setting to newly created section
				addSettingToSection(sv);
			}
		}
		log.debug("Exiting transForm");
	}
	
	

	public SystemSettings_Backing() {

		// Nothing is loaded yet; init or populateSettingList must run before the update methods
		// find any setting.
		settingIdToUpdate = null;
		settingValueToUpdate = null;
		exceptionThrown = false;
		exceptionMessage = "";
		selectedPackagePageColumns = null;
		selectedPitchPageColumns = null;
	}

	public String init()
	{
		// Clears any earlier error before loading, then returns the load's navigation outcome.
		exceptionThrown = false;
		exceptionMessage = "";
		return populateSettingList();
	}
	
	/**
	 * Loads the configurable column settings (with their default values) and the non-advanced system settings, grouped by section.
	 * @return null, or "serverdownPage" when the server cannot be reached
	 */
	public String populateSettingList()
	{
		log.debug("Entering populateSettingList");
		
		try{
			
			// Every ConfigurationManager call is made through an instance keyed by the current
			// user's name.
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			ArrayList<SettingValues> settingList = new ArrayList<SettingValues>();

			SettingValues setting_ConfigurableColumnPackagePage = ConfigurationManager.getInstance(cuObj.getAuthService().getUserName()).getUserSetting("ConfigurableColumnPackagePage");
			// The page shows and edits the user's default for this setting, not its current value.
			setting_ConfigurableColumnPackagePage.setValue(setting_ConfigurableColumnPackagePage.getDefaultvalue());
			settingList.add(setting_ConfigurableColumnPackagePage);
			
			SettingValues setting_ConfigurableColumnPitchesPage = ConfigurationManager.getInstance(cuObj.getAuthService().getUserName()).getUserSetting("ConfigurableColumnPitchesPage");
			setting_ConfigurableColumnPitchesPage.setValue(setting_ConfigurableColumnPitchesPage.getDefaultvalue());
			settingList.add(setting_ConfigurableColumnPitchesPage);
		    
			// Settings marked advanced are not fetched, so they never appear on this page.
			settingList.addAll(ConfigurationManager.getInstance(cuObj.getAuthService().getUserName()).getNonAdvancedSystemSettings());
			
			transformSettingList(settingList);
			
			log.debug("SettingList populated");
			// A successful load clears flags that a failed save or default reset just set, because
			// both methods call this after success.
			exceptionThrown = false;
			exceptionMessage = "";
			return null;
			
		}
		catch(WSConnectException e)
		{
			// Connection and server-down failures go to "serverdownPage"; database and login
			// failures return null, which keeps the page and shows the message.
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		}
		catch(WSDatabaseException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch(WSInvalidLoginException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		} catch(WSServerDownException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		} finally {
			log.debug("Exiting populateSettingList");
		}
	}

	/**
	 * Resets the setting named by settingIdToUpdate to its default through ConfigurationManager;
	 * if no loaded setting has that id, it returns null and changes nothing, not even the error
	 * flags.
	 */
	public String updateSettingToDefault() {
		log.debug("Entering updateSetting");
		SettingValues settingtoupdate = null; 
		
		for (SettingSectionUI section : sectionlist) {
			for (SettingValues temp : section.getSettingList()) {
				// Ids are compared exactly, unlike section names.
				if((settingIdToUpdate!=null) && (settingIdToUpdate.equals(temp.getId())))
				{
					settingtoupdate= temp;
					break;
				}
			}
			// Stops the outer loop once the inner loop has found the setting.
			if (settingtoupdate != null) {
				break;
			}
		}
		if(settingtoupdate!=null)
		{
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			
			try{
				exceptionThrown = false;
				exceptionMessage = "";
				// The server call gets both the id and the section of the setting.
				ConfigurationManager.getInstance(cuObj.getAuthService().getUserName()).updateSystemSettingToDefault(settingtoupdate.getId(), settingtoupdate.getSection());
				
				settingIdToUpdate = null;
				// The reload's outcome is not used, so a failed reload stays on this page with its
				// error flags set.
				populateSettingList();
				return null;
			}
			catch(WSPermissionException e)
			{
				exceptionThrown = true;
				// Message is the setting name, a space, the localized text, then the exception's
				// message.
				exceptionMessage = settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingErrMsg")+e.getMessage();
				log.error(e.getMessage());
				return null;
			}
			catch(WSDatabaseException e)
			{
				exceptionThrown = true;
				exceptionMessage = settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingErrMsg")+e.getMessage();
				log.error(e.getMessage());
				return null;
			}
			catch(WSInvalidValueException e)
			{
				exceptionThrown = true;
				exceptionMessage = settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingErrMsg")+e.getMessage();
				log.error(e.getMessage());
				return null;
			}
			catch (WSInvalidLoginException e)
			{
				exceptionThrown = true;
				exceptionMessage = settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingErrMsg")+e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch(WSServerDownException e) {
				exceptionThrown = true;
				exceptionMessage = settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingErrMsg")+e.getMessage();
				log.error(e.getMessage());
				// Only server-down and connection failures leave the page.
				return "serverdownPage";
			} catch(WSConnectException e) {
				exceptionThrown = true;
				exceptionMessage = settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingErrMsg")+e.getMessage();
				log.error(e.getMessage());
				return "serverdownPage";
			}  finally {
				log.debug("Exiting updateSetting");
			}
		}	
		log.debug("Exiting updateSetting");
		return null;
		
	}
	
	/**
	 * Event to capture the change in value of the input text box from screen
	 * @param event
	 */
	public void settingChangeEvent(ValueChangeEvent event) {
		// Only records the new value; the id must already have been set through
		// setSettingIdToUpdate.
		log.debug("Entering settingValueChangeEvent");
		log.debug("old value : "+event.getOldValue());
		log.debug("new value : "+event.getNewValue());
		// A new value that is not a String throws ClassCastException here.
		settingValueToUpdate = (String)event.getNewValue();
		log.debug("settingIdToUpdate : "+settingIdToUpdate);
		log.debug("Exiting settingValueChangeEvent");
	}
	
	/**
	 * Finds the setting by settingIdToUpdate, checks settingValueToUpdate against the setting's
	 * type, and, if it passes, saves it and reloads the list.
	 */
	public String updateSetting()	{
		log.debug("Entering updateSetting");
		log.debug("settingIdToUpdate : "+settingIdToUpdate);
		// Any failed check clears this flag; the save runs only if it is still true.
		boolean updatesafe = true;
		SettingValues settingtoupdate = null; 
		
		for (SettingSectionUI section : sectionlist) {
			for (SettingValues temp : section.getSettingList()) {
				if((settingIdToUpdate!=null) && (settingIdToUpdate.equals(temp.getId())))
				{
					settingtoupdate= temp;
					log.debug("Setting to be updated : "+settingtoupdate.print());
					break;
				}
			}
			if (settingtoupdate != null) {
				break;
			}
		}
		
		// Reset after the lookup, so old errors clear even when nothing matches.
		exceptionThrown=false;
		exceptionMessage="";
		
		// With no new value or no matching setting, the method does nothing more and returns null.
		if((settingValueToUpdate!=null) && (settingtoupdate!=null)){
			
			
			
			
			// Integer: "  12 " trims to "12" and passes; "" gives the empty-value message, "abc"
			// the number message, "0" the zero message; a negative such as "-5" parses and passes.
			if(settingtoupdate.getType().equals(SettingValuesTypeEnum.Integer.getValue())) {
				String newnumbervalue = settingValueToUpdate.trim();
				if(newnumbervalue.length()<1) {
					//string is empty
					updatesafe=false;
					settingValueToUpdate = null;
					exceptionThrown=true;
					exceptionMessage=settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingEmptyValueMsg");
				} else {
				
					try{
						int numval =Integer.parseInt(newnumbervalue);
						
						// Only zero is rejected among numbers that parse.
						if(numval==0) {
							//Zero is not a valid value for this field
							updatesafe=false;
							settingValueToUpdate = null;
							exceptionThrown=true;
							exceptionMessage=settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingZeroValueMsg");
						}
					} catch (NumberFormatException ne) {
						log.error(ne.getMessage());
						
						updatesafe=false;
						settingValueToUpdate = null;
						exceptionThrown=true;
						exceptionMessage=settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingNumberMsg");
					}
			
				}
				
			}
			
			// Boolean and String values are saved as given, apart from trimming.
			if(settingtoupdate.getType().equals(SettingValuesTypeEnum.Boolean.getValue())) {
				log.debug("Updated setting is of type boolean");
			}
			
			if(settingtoupdate.getType().equals(SettingValuesTypeEnum.Email.getValue())) {
				String newemail = settingValueToUpdate.trim();
				// Email: the trimmed value must be non-empty and pass CommonUtils.isValidEmail.
				if(newemail.isEmpty() || !CommonUtils.isValidEmail(newemail)) {
					updatesafe=false;
					settingValueToUpdate = null;
					exceptionThrown=true;
					exceptionMessage=settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingEmailMsg");
				}
				
			}
			if(settingtoupdate.getType().equals(SettingValuesTypeEnum.EmailList.getValue())) {
				String newemail = settingValueToUpdate.trim();
				// EmailList: an empty value is allowed; otherwise the whole trimmed text must pass
				// isValidEmail.
				if(!newemail.equals("") && !CommonUtils.isValidEmail(newemail)) {
					updatesafe=false;
					settingValueToUpdate = null;
					exceptionThrown=true;
					exceptionMessage=settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingEmailMsg");
				}
				
			}
			
			if(settingtoupdate.getType().equals(SettingValuesTypeEnum.String.getValue())) {
				log.debug("Updated setting is of type string");
			}
			
	
			if(settingtoupdate.getType().equals(SettingValuesTypeEnum.NonEmptyString.getValue())) {
				
				//cannot be empty
				String newvalue = settingValueToUpdate.trim();
				// NonEmptyString: "   " trims to "" and is rejected.
				if(newvalue.length()<1) {
					//string is empty
					updatesafe=false;
					settingValueToUpdate = null;
					exceptionThrown=true;
					exceptionMessage=settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingEmptyValueMsg");
				}
				
			}
			// Columns: the typed text is replaced by the selected ids joined with commas; a
			// setting id other than the two names leaves the typed text unchanged.
			if(settingtoupdate.getType().equals(SettingValuesTypeEnum.Columns.getValue())) {
				
				if(settingIdToUpdate.equalsIgnoreCase("ConfigurableColumnPackagePage")) {
					String tempstr = "";
					try {
						// {"a","b"} builds ",a,b", and the replaceFirst removes the leading comma
						// to give "a,b". A null array throws inside the loop, and the catch turns
						// that into the not-updated message.
						for (String col : selectedPackagePageColumns) {
							tempstr+=String.format(",%s", col);
						}
						settingValueToUpdate = tempstr.replaceFirst("^,", ""); 
					} catch (Exception e) {
						updatesafe=false;
						settingValueToUpdate = null;
						exceptionThrown=true;
						exceptionMessage=settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingNotUpdatedMsg");
						log.error(e.getMessage());
					}
				} else if(settingIdToUpdate.equalsIgnoreCase("ConfigurableColumnPitchesPage")) {
					String tempstr = "";
					try {
						for (String col : selectedPitchPageColumns) {
							tempstr+=String.format(",%s", col);
						}
						settingValueToUpdate = tempstr.replaceFirst("^,", ""); 
					} catch (Exception e) {
						updatesafe=false;
						settingValueToUpdate = null;
						exceptionThrown=true;
						exceptionMessage=settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingNotUpdatedMsg");
						log.error(e.getMessage());
					}
				}
				
			}
			
			// Each check above only clears this flag, so when several type branches apply, every
			// one of them must pass.
			if(updatesafe)
			{
				
				try {
										
					// The in-memory setting is changed before the server call, so a failure leaves
					// the changed value in sectionlist.
					settingtoupdate.setValue(settingValueToUpdate.trim());
					
					log.debug("Setting will be updated as : "+settingtoupdate.print());
					
					CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
					// Column layouts are saved as the user's default value, matching how
					// populateSettingList loads them; other types are saved as system settings.
					if(settingtoupdate.getType().equals(SettingValuesTypeEnum.Columns.getValue())) {
						
						ConfigurationManager.getInstance(cuObj.getAuthService().getUserName()).updateUserSettingDefaultValue(settingtoupdate);
					} else {
						
						ConfigurationManager.getInstance(cuObj.getAuthService().getUserName()).updateSystemSetting(settingtoupdate);
					}
					
					// Clearing both fields means a later update needs a new id and value.
					settingIdToUpdate = null;
					settingValueToUpdate = null;
					populateSettingList();
					return null;
				}
				catch(WSConnectException e)
				{
					// As in populateSettingList, only connection and server-down failures leave
					// the page.
					exceptionThrown = true;
					exceptionMessage = settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingErrMsg")+e.getMessage();
					log.error(e.getMessage());
					return "serverdownPage";
				}
				catch(WSServerDownException e)
				{
					exceptionThrown = true;
					exceptionMessage = settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingErrMsg")+e.getMessage();
					log.error(e.getMessage());
					return "serverdownPage";
				}
				catch(WSDatabaseException e)
				{
					exceptionThrown = true;
					exceptionMessage = settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingErrMsg")+e.getMessage();
					log.error(e.getMessage());
					return null;
				}
				catch(WSPermissionException e)
				{
					exceptionThrown = true;
					exceptionMessage = settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingErrMsg")+e.getMessage();
					log.error(e.getMessage());
					return null;
				}
				catch(WSInvalidValueException e)
				{
					exceptionThrown = true;
					exceptionMessage = settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingErrMsg")+e.getMessage();
					log.error(e.getMessage());
					return null;
				}
				catch (WSInvalidLoginException e)
				{
					exceptionThrown = true;
					exceptionMessage = settingtoupdate.getName()+" "+Messages.getString("setting_backingSettingErrMsg")+e.getMessage();
					log.error(e.getMessage());
					return null;
				}  finally {
					// Runs on every return inside the try, so the exit is logged once per path.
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
	 * Resets the package selection from the loaded setting's value, using the first setting with
	 * that id; with no such setting the selection is left as it was.
	 */
	public void initSelectedPackagePageColumns() {
		for (SettingSectionUI section : sectionlist) {
			for (SettingValues temp : section.getSettingList()) {
				if(temp.getId().equals("ConfigurableColumnPackagePage")) {
					selectedPackagePageColumns = temp.getValue().split(",");
					return;
				}
			}
		}
	}
	
	public void initSelectedPitchPageColumns() {
		for (SettingSectionUI section : sectionlist) {
			for (SettingValues temp : section.getSettingList()) {
				if(temp.getId().equals("ConfigurableColumnPitchesPage")) {
					// A displayed "a,receiver" becomes "a,catcher", splits to {"a","catcher"}, and
					// is then shown as "a,receiver" again.
					temp.setValue(temp.getValue().replaceAll("receiver", "catcher"));
					selectedPitchPageColumns = temp.getValue().split(",");
					temp.setValue(temp.getValue().replaceAll("catcher", "receiver"));
					return;
				}
			}
		}
	}
		
	/**
	 * Returns the live list, so changes made by the page affect the settings that the update
	 * methods search.
	 */
	public ArrayList<SettingSectionUI> getSectionlist() {
		return sectionlist;
	}

	public void setSectionlist(ArrayList<SettingSectionUI> sectionlist) {
		this.sectionlist = sectionlist;
	}
	
	/**
	 * The fourth SelectItem argument disables an option: PACKAGE, CATCHER_GROUP and STATUS are
	 * listed but cannot be toggled.
	 */
	public List<SelectItem> getPitchesColumnsList(){
		List<SelectItem> list = new ArrayList<SelectItem>();
		for (AllPitchesColumnsEnum col : AllPitchesColumnsEnum.values()) {
			if(col == AllPitchesColumnsEnum.PACKAGE || col == AllPitchesColumnsEnum.CATCHER_GROUP || col == AllPitchesColumnsEnum.STATUS) {
				list.add(new SelectItem(col.getSettingId(),col.getDisplayName(),"",true));
			} else {
				list.add(new SelectItem(col.getSettingId(),col.getDisplayName(),"",false));
			}
			
		}
		return list;
	}
	
	public List<SelectItem> getPackageColumnsList(){
		List<SelectItem> list = new ArrayList<SelectItem>();
		for (AllPackageColumnsEnum col : AllPackageColumnsEnum.values()) {
			// Only PACKAGE is shown as a fixed, disabled option.
			if(col == AllPackageColumnsEnum.PACKAGE) {
				list.add(new SelectItem(col.getSettingId(),col.getDisplayName(),"",true));
			} else {
				list.add(new SelectItem(col.getSettingId(),col.getDisplayName(),"",false));
			}
			
		}
		return list;
	}

	/**
	 * The option values are the strings "true" and "false"; updateSetting checks neither.
	 */
	public List<SelectItem> getBooleanValues() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		list.add(new SelectItem("true","TRUE"));
		list.add(new SelectItem("false","FALSE"));
		return list;
	}
	
	public String getSettingIdToUpdate() {
		return settingIdToUpdate;
	}

	/**
	 * Must be set before updateSetting, updateSettingToDefault or settingChangeEvent for them to
	 * find the setting.
	 */
	public void setSettingIdToUpdate(String settingIdToUpdate) {
		this.settingIdToUpdate = settingIdToUpdate;
	}
	
	public boolean getExceptionThrown() {
		return exceptionThrown;
	}

	public void setExceptionThrown(boolean exceptionThrown) {
		this.exceptionThrown = exceptionThrown;
	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public String getSettingValueToUpdate() {
		return settingValueToUpdate;
	}

	public void setSettingValueToUpdate(String settingValueToUpdate) {
		this.settingValueToUpdate = settingValueToUpdate;
	}

	/**
	 * Bound to the package multi-select; updateSetting reads this array when saving that Columns
	 * setting.
	 */
	public String[] getSelectedPackagePageColumns() {
		return selectedPackagePageColumns;
	}

	public void setSelectedPackagePageColumns(String[] selectedPackagePageColumns) {
		this.selectedPackagePageColumns = selectedPackagePageColumns;
	}
	
	public String[] getSelectedPitchPageColumns() {
		return selectedPitchPageColumns;
	}

	public void setSelectedPitchPageColumns(String[] selectedPitchPageColumns) {
		this.selectedPitchPageColumns = selectedPitchPageColumns;
	}
	
}

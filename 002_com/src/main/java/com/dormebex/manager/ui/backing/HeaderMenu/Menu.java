/*
 * Handles the header menu's actions for a JSF application. Each show* method gets a managed
 * backing bean through JSFUtil.getManagedObject, asks it to load its data, and returns a
 * navigation outcome. Most of them use a fixed page name when the bean's loader returns null, and
 * otherwise pass the loader's own result through. The constructor initialises CurrentUser, so
 * every Menu instance has a prepared user before any action runs. Only the export action catches
 * web-service failures, and it records them in exceptionThrown and exceptionMessage for the page
 * to read; the server-clock getters each return one field of the current time in the user's time
 * zone, as text.
 */
package com.dormebex.manager.ui.backing.HeaderMenu;

import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSContentException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.Administration.PersonalSettings_Backing;
import com.dormebex.manager.ui.backing.Administration.SystemSettings_Backing;
import com.dormebex.manager.ui.backing.ContentManagement.ContentUI;
import com.dormebex.manager.ui.backing.ContentManagement.ExportContent;
import com.dormebex.manager.ui.backing.ContentManagement.RuleUI;
import com.dormebex.manager.ui.backing.Equipment.CatcherApproval;
import com.dormebex.manager.ui.backing.Equipment.CatcherGroupSelection;
import com.dormebex.manager.ui.backing.Equipment.Contacts;
import com.dormebex.manager.ui.backing.Pitches.ScheduledPitches;
import com.dormebex.manager.ui.backing.Queue.PitcherQueues;
import com.dormebex.manager.ui.backing.Reports.Report_Backing;
import com.dormebex.manager.ui.util.JSFUtil;

import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;

public class Menu {

	/**
	 * The logger is keyed to the runtime class, so a subclass would log under its own name.
	 */
	private Logger log = Logger.getLogger(this.getClass());
	
	private String managerVersion;
	
//  Exception Handling	
	private boolean exceptionThrown;
	/**
	 * Only showExportContentPage's catch blocks and the two setters write this field and
	 * exceptionThrown. Nothing in this class resets them after a later successful call, so an
	 * earlier message stays on this instance.
	 */
	private String exceptionMessage;

	/**
	 * Every construction calls initCurrentUser again. That covers both the instance JSF creates
	 * and each new Menu() built in Navigator.
	 */
	public Menu()
    {
		log.debug("Entering Menu constructor");
		CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
		cuObj.initCurrentUser();
		log.debug("Exiting Menu constructor");
    }
	
	
	//	================= Pitches ==================
		
		public String showScheduledPitchesPage()
		{
			
			log.debug("redirecting to scheduledPitchesPage.xhtml");			
			ScheduledPitches ppObj = (ScheduledPitches)JSFUtil.getManagedObject("ScheduledPitches");			
			// This call runs before populatePitchList, so whatever it prepares on the bean is in
			// place when the list loads.
			ppObj.refactorFilterFromMenuScheduling();
			String result = ppObj.populatePitchList();
			// A null result means "show the default page". Any other string from the loader, for
			// example "X", is returned as-is and replaces "scheduledPitchesPage".
			if (result == null){
				return "scheduledPitchesPage";
			}			
			return result;
		}
		
		

	
	//	=============== Queues	===================
		
		public String showPitcherPage()
		{
			
			log.debug("redirecting to pitcherpage.xhtml");			
			PitcherQueues pqObj = (PitcherQueues)JSFUtil.getManagedObject("PitcherQueues");
			// Same null-means-default rule: null gives "pitcherPage", and anything else is the
			// loader's own outcome.
			String result = pqObj.populateQueueList();			
			if (result == null){
				return "pitcherPage";
			}			
			return result;
		}
		
	
	//	=========================	Equipment	=====================
		
		public String showCatcherGroupPage()
		{					
			CatcherGroupSelection cgObj = (CatcherGroupSelection)JSFUtil.getManagedObject("CatcherGroupSelection");
			// A null result from populateCatcherGroupsList gives "catchergroupPage"; otherwise its
			// outcome is used.
			String result = cgObj.populateCatcherGroupsList();			
			if (result == null){
				return "catchergroupPage";
			}			
			return result;
		}
		
		public String showCatcherPage()
		{
			
			log.debug("redirecting to catcherpage.xhtml");			
			CatcherApproval catcherObj = (CatcherApproval) JSFUtil.getManagedObject("CatcherApproval");
			// A null result from populateCatcherList gives "catcherPage"; otherwise its outcome is
			// used.
			String result = catcherObj.populateCatcherList();			
			if (result == null){
				return "catcherPage";
			}			
			return result;
		}
	
		public String showContactsPage()
		{					
			Contacts contactObj = (Contacts)JSFUtil.getManagedObject("Contacts");
			// A null result from populateContactList gives "contactsPage"; otherwise its outcome
			// is used.
			String result = contactObj.populateContactList();			
			if (result == null){
				return "contactsPage";
			}			
			return result;
		}
	

	
	//	================================= Packages ===============================
		
		public String showContentManagementPage()
		{			
			log.debug("redirecting to contentpage.xhtml");
			ContentUI contentObj = (ContentUI)JSFUtil.getManagedObject("ContentUI");
			contentObj.refactorFilterFromMenuScheduling();
			
			// There is no default page here: the loader's result is returned directly. A null from
			// populatePackageList becomes a null outcome, which in JSF redisplays the current
			// view.
			return contentObj.populatePackageList();
			
		}
		
		
		/**
		 * WSInvalidLoginException is declared rather than caught, so it reaches the caller.
		 * Navigator catches it with a generic Exception handler.
		 */
		public String showExportContentPage() throws WSInvalidLoginException
		{			
			log.debug("redirecting to exportcontent.xhtml");
			try {				
				ExportContent ecObj = (ExportContent) JSFUtil.getManagedObject("ExportContent");
				ecObj.initPage();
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
			} catch (WSDatabaseException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (MalformedURLException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSContentException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (ServiceException e) {
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			}
			log.debug("Exiting showExportContentPage");
			return "exportContentPage";			
		}
	
		
	//	======================================= Reports ==================================	
		
		public String showReportsPage()
		{					
			log.debug("redirecting to reportspage.xhtml");
			
			Report_Backing rbObj = (Report_Backing)JSFUtil.getManagedObject("Report_Backing");
			
			// As with the content page, init's result is the outcome with no fallback, so null
			// keeps the current view.
			return rbObj.init();			
		}
		
	
	//	================================================ Admin	===========================
		
		
		
		public String showSystemSettingPage()
		{			
			log.debug("redirecting to systemsetting.xhtml");			
			SystemSettings_Backing sbObj = (SystemSettings_Backing)JSFUtil.getManagedObject("SystemSettings_Backing");
			String result = sbObj.init();
			// A null from init gives "systemsettingPage"; otherwise init's outcome is used.
			if (result == null)
				return "systemsettingPage";
			
			return result;
		}
		
		public String showRuleManagementPage()
		{					

			log.debug("redirecting to rules.xhtml");			
			RuleUI rui = (RuleUI) JSFUtil.getManagedObject("RuleUI");
			String result = rui.init();
			// A null from init gives "rulesPage"; otherwise init's outcome is used.
			if (result == null)
				return "rulesPage";


			return result;
		}
		
		public String showApprovalPage()
		{					
			log.debug("redirecting to approval.xhtml");
			
			// No bean is prepared here, and the outcome is the same on every call.
			return "approvalPage";
		}
		
		
		
		
		public String showPersonalSettingPage()
		{
			
			log.debug("redirecting to usersetting.xhtml");
			PersonalSettings_Backing psObj = (PersonalSettings_Backing)JSFUtil.getManagedObject("PersonalSettings_Backing");
			String result = psObj.init();
			// A null from init gives "personalSettingPage"; otherwise init's outcome is used.
			if (result == null)
				return "personalSettingPage";
			
			return result;
		}
		
		public String getManagerVersion() {
			// This logs on every call, and JSF may call a getter several times per render.
			log.debug("Manager version : " + this.managerVersion);		
			return this.managerVersion;
		}
		
		
		
	
	
	//=============  Exceptions	===========
		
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
	
		
	//	================ Server Clock ==============================================	
		
		public String getServerYear() {			
			
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
			// Each clock getter builds its own Calendar. TimeZone.getTimeZone returns GMT for an
			// ID it does not recognise, so an unknown user zone gives GMT values rather than an
			// error.
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone(cuObj.getTimeZone()));
			log.debug("Returned server year : " + c.get(Calendar.YEAR));
			return Integer.toString(c.get(Calendar.YEAR));
			
			
		}
		public String getServerMonth() {
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone(cuObj.getTimeZone()));
			
			
			log.debug("Returned server Month : " + c.get(Calendar.MONTH));
			// Calendar.MONTH is zero-based: January is returned as "0" and December as "11".
			return Integer.toString(c.get(Calendar.MONTH));

		}
		public String getServerDate(){
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone(cuObj.getTimeZone()));
			
			log.debug("Returned server DATE : " + c.get(Calendar.DATE));
			// Calendar.DATE is the day of the month, from "1" to "31".
			return Integer.toString(c.get(Calendar.DATE));
			
		}
		public String getServerHour()
		{
			
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
			// Separate getters read separate instants. If the hour is read at 10:59:59.9 and the
			// minutes just after 11:00, the page shows 10:00.
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone(cuObj.getTimeZone()));
			
			log.debug("Returned server HOUR_OF_DAY : " + c.get(Calendar.HOUR_OF_DAY));			
			// HOUR_OF_DAY is on a 24-hour scale, from "0" to "23".
			return Integer.toString(c.get(Calendar.HOUR_OF_DAY));
		}
		public String getServerMinutes()
		{
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone(cuObj.getTimeZone()));
			
			log.debug("Returned server MINUTE : " + c.get(Calendar.MINUTE));
			// Values are not zero-padded, so five past the hour is returned as "5".
			return Integer.toString(c.get(Calendar.MINUTE));
			
		}
		public String getServerSecond()
		{
			
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone(cuObj.getTimeZone()));
			
			log.debug("Returned server SECOND : " + c.get(Calendar.SECOND));
			
			// Calendar.SECOND ranges from "0" to "59".
			return Integer.toString(c.get(Calendar.SECOND));
			
		}
		public String getTimeZone()
		{
			
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone(cuObj.getTimeZone()));
			
			log.debug("Returned server Zone : " + c.getTimeZone().getDisplayName(c.getTimeZone().inDaylightTime(c.getTime()), TimeZone.LONG));
			
			// The daylight or standard long name is chosen by whether this instant falls in
			// daylight time in that zone. The name is localised to the JVM's default locale.
			return c.getTimeZone().getDisplayName(c.getTimeZone().inDaylightTime(c.getTime()), TimeZone.LONG);
			
		}

}

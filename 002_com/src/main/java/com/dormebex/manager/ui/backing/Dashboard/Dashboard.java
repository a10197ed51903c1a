/*
 * Backs a dashboard page. On construction it asks DashboardManager for system status, user tasks
 * and notifications, using the login of the CurrentUser managed bean. It also reads the shared
 * logged-in-user list from UserSession and copies all results into fields that the getters expose.
 * The populate methods turn raw status values into image names ("OK", "Warning", "Alert"),
 * description text, rounded percentages and counts, and two getters build JFreeChart datasets from
 * those counts. Failures are recorded in exceptionThrown and exceptionMessage, and the caught
 * web-service errors also yield the "serverdownPage" outcome; the show methods load filters into
 * the ScheduledPitches or CatcherApproval managed beans and return a navigation outcome.
 */
package com.dormebex.manager.ui.backing.Dashboard;

import com.dormebex.manager.Catcher.CatcherFilterByEnum;
import com.dormebex.manager.Dashboard.DashboardQueueValues;
import com.dormebex.manager.Dashboard.DashboardStatusEnum;
import com.dormebex.manager.Dashboard.NotificationValues;
import com.dormebex.manager.Dashboard.NotificationsResult;
import com.dormebex.manager.Dashboard.SystemStatusValues;
import com.dormebex.manager.Dashboard.UserTaskValues;
import com.dormebex.manager.DashboardManager.DashboardManager;
import com.dormebex.manager.Pitch.PitchFilterByEnum;
import com.dormebex.manager.Pitch.PitchStatusEnum;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.DashboardQueueUI;
import com.dormebex.manager.ui.Enumeration.FilterOperatorEnum;
import com.dormebex.manager.ui.HostNameUI;
import com.dormebex.manager.ui.LoggedInUsers;
import com.dormebex.manager.ui.NotificationUI;
import com.dormebex.manager.ui.SystemStatusUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.Equipment.CatcherApproval;
import com.dormebex.manager.ui.backing.Pitches.ScheduledPitches;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;
import com.dormebex.manager.ui.util.UserSession;
import com.dormebex.manager.util.FilterProperty;
import com.dormebex.zBandInterface.DatabaseException;
import com.dormebex.zBandInterface.InvalidValueException;
import com.dormebex.zBandInterface.PermissionException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * All state lives in instance fields filled by loadDashboardPage and its helpers; a field keeps
 * its last value whenever a later load fails or skips the step that sets it, so values from
 * different loads can sit side by side.
 */
public class Dashboard {

	private Logger log = Logger.getLogger(getClass());
	private String pitchingStatus; 
	private String pitchingStatusDescription; 
	/**
	 * Rounded by CommonUtils.round with precision 1 before being stored.
	 */
	private Float percentSpaceFreeOnPitcher;
	/**
	 * Holds the text produced by CommonUtils.convertToKbMbOrGb, not a raw byte count.
	 */
	private String bytesSpaceFreeOnPitcher;
	/**
	 * Set to false when CommonUtils reports manager HA disabled, true when enabled; stays null if
	 * populateManagerHAStatus never got that far.
	 */
	private Boolean managerHA;
	/**
	 * False when the sender HA status is None, true for OK, Warning or Alert, and null if none of
	 * these matched yet.
	 */
	private Boolean pitcherHA;
	/**
	 * Receiver counts copied unchanged from SystemStatusValues and charted by
	 * getCatcherCategoryDataSet.
	 */
	private Integer activeCatcher;
	private Integer inActiveCatcher;
	private Integer noMulticastCatcher;
	private Integer lowDiskCatcher;
	/**
	 * Package counts copied unchanged by populatePackageStatus and charted by
	 * getPackageCategoryDataSet.
	 */
	private Integer packageEncrypted;
	private Integer packageEncrypting;
	private Integer packageToBeEncrypted;
	private String pitcherHAStatusDescription;
	/**
	 * Holds "OK", "Warning" or "Alert"; a None status leaves the earlier value.
	 */
	private String pithcingStatusImageName;
	/**
	 * Same three values as the pitching image name, set only when sender HA is not None.
	 */
	private String pitcherHAStatusImageName;
	/**
	 * Same three values, chosen from the count of healthy manager hosts.
	 */
	private String managerHAStatusImageName;
	private String managerHAStatusDescription;
	/**
	 * Set by the caller before removeNotification runs; that method sets it back to null after its
	 * delete attempt.
	 */
	private Integer notificationIdToRemove;
	/**
	 * Queue that showScheduledPitchesPage filters on; set by the caller before that action.
	 */
	private String queueId;
	/**
	 * Task counts from UserTaskValues; null until loadUserTasks first succeeds.
	 */
	private Integer unApprovedCatchers;
	private Integer stagedPitch;
	private Integer failedPitch;
	/**
	 * Precision 1 here and precision 3 for pitchRepairPercent, both from populatePitchingStatus.
	 */
	private float failedPitchPercent;
	private float pitchRepairPercent;
	private String primaryPitcher;
	/**
	 * The last host flagged primary in the manager list returned by CommonUtils.
	 */
	private String primaryManager;
	private ArrayList<HostNameUI> managerStatusList; // for listing the manager hosts
	
	
	/**
	 * Replaced with a new empty list at the start of every loadNotifications call.
	 */
	private ArrayList<NotificationUI> notificationList; //for showing recent notifications
	private ArrayList<DashboardQueueUI> queueList; // for showing the queues
	/**
	 * Contains the same LoggedInUsers objects as UserSession's shared list, not copies of them.
	 */
	private ArrayList<LoggedInUsers> loggedUsersList; // for showing the logged in users
		
	/**
	 * Reset by loadDashboardPage and set by every catch block that records an error, together with
	 * exceptionMessage.
	 */
	private boolean exceptionThrown = false;
	private String exceptionMessage = "";
	
	/**
	 * Loads all dashboard data once when the bean is created; the four declared exceptions are
	 * recorded instead of rethrown so construction completes, while runtime exceptions are not
	 * caught here and still propagate.
	 */
	public Dashboard()
	{
		try {
			loadDashboardPage();
		} catch (RemoteException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		} catch (WSInvalidLoginException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		} catch (WSServerDownException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		} catch (WSConnectException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		}
	}
	
	/**
	 * Loads the system status, user tasks, logged in users and notifications shown on the dashboard page.
	 * @return
	 * @throws WSConnectException 
	 * @throws WSServerDownException 
	 * @throws WSInvalidLoginException 
	 * @throws RemoteException 
	 */
	public String loadDashboardPage() throws RemoteException, WSInvalidLoginException, WSServerDownException, WSConnectException 
	{		
		log.debug("Entering loadDashboardPage");
		String result = "";
		// Clearing the flags first makes them describe only this load, not an earlier one.
		exceptionThrown = false;
		exceptionMessage = "";
		// Each loader's outcome replaces the previous one in result, so the returned value
		// reflects loadNotifications alone; failures in loadSystemStatus or loadUserTasks show
		// only through exceptionThrown and exceptionMessage.
		result = loadSystemStatus();
		result = loadUserTasks();
		// loadCurrentUsers has no catch, so a runtime error there skips loadNotifications and
		// leaves this method.
		loadCurrentUsers();
		result = loadNotifications();
				
		// A non-null result is a navigation outcome such as "serverdownPage"; null keeps the user
		// on the current page.
		if(result != null)
		{
			return result;
		}
		log.debug("Exiting loadDashboardPage");
		return null;
	}
		
	/**
	 * This is the method which shows the LED status for pitching, Sender Storage , Sender HA, Manager HA, Receiver Status and Package status
	 * @return
	 * @throws WSConnectException 
	 */
	private String loadSystemStatus() throws WSConnectException 
	{
		log.debug("Entering loadSystemStatus");
		SystemStatusUI systemStatusUI;		
		try 
		{					
			SystemStatusValues systemStatusValues = new SystemStatusValues();	
			
			// The CurrentUser managed bean supplies the login that selects the DashboardManager
			// instance; every loader here looks it up the same way.
			CurrentUser cuObj= (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			
			systemStatusValues = DashboardManager.getInstance(cuObj.getValue().getLogin()).getSystemStatus();
			
			systemStatusUI = new SystemStatusUI();
			systemStatusUI.setSystemStatusValues(systemStatusValues);
			// Order only matters on failure: if one populate step throws, the generic catch below
			// ends the method and later steps keep older values. A null status enum makes
			// populatePitchingStatus or populatePitcherHAStatus throw at its equals call;
			// populateManagerHAStatus reads CommonUtils rather than systemStatusUI and swallows
			// its own errors.
			populatePitchingStatus(systemStatusUI);
			populatePitcherStorageSpace(systemStatusUI);
			populatePitcherHAStatus(systemStatusUI);
			populateManagerHAStatus();
			populateCatcherStatus(systemStatusUI);
			populatePackageStatus(systemStatusUI);
		}
		
		catch(WSConnectException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			log.error("Error getting the SystemStatusValues");
			return "serverdownPage";
		}
		
		catch(WSServerDownException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			log.error("Error getting the SystemStatusValues");
			return "serverdownPage";
		}
		
		catch(WSInvalidLoginException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			log.error("Error getting the SystemStatusValues");
			return "serverdownPage";
		}
		
		
		catch (Exception e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			log.error("Error getting the SystemStatusValues");					
		}
		// Reached after a full load or after the generic catch; in both cases null is returned, so
		// only the three web-service errors cause navigation.
		log.debug("Exiting loadSystemStatus");
		return null;	
	}
	
	
	/**
	 * Shows the tasks assigned to the current logged in users. This will show the user the necessary steps to perform.
	 * @return
	 */
	private String loadUserTasks()
	{
		log.debug("Entering loadUserTasks");
		// Only the fetch sits inside the try, so errors while copying counts or building the queue
		// list propagate to loadDashboardPage.
		CurrentUser cuObj= (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		UserTaskValues userTaskValues = null;
		
		try {
			userTaskValues = DashboardManager.getInstance(cuObj.getValue().getLogin()).getUserTasks();			
		}
		
		catch(WSConnectException e)
		{		
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		}
		
		catch(WSServerDownException e)
		{		
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			log.error("Error getting the SystemStatusValues");
			return "serverdownPage";
		}
		
		catch(WSInvalidLoginException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			log.error("Error getting the SystemStatusValues");
			return "serverdownPage";
		}
		
		catch(Exception e)
		{			
			// Returns null before the counts are touched, so unApprovedCatchers, stagedPitch,
			// failedPitch and queueList keep their previous values (null on the first load).
			log.error(e.getMessage());
			log.error("Error getting the SystemStatusValues");
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			return null;
		}
		
		log.debug("Number of Unapproved Receivers: "+userTaskValues.getUnApprovedCatchers());
		log.debug("Number of Staged Pitch: "+userTaskValues.getStagedPitch());
		log.debug("Number of Failed Pitch: "+userTaskValues.getFailedPitch());

		// Counts are copied as returned; they feed the task links that lead to showCatcherPage,
		// showStagedPitchesPage and showFailedPitchesPage.
		setUnApprovedCatchers(userTaskValues.getUnApprovedCatchers());
		setStagedPitch(userTaskValues.getStagedPitch());
		setFailedPitch(userTaskValues.getFailedPitch());
		
		// Blackout transition times are formatted in the time zone chosen by the current user.
		this.populateQueueList(userTaskValues, cuObj.getTimeZone());
		
		log.debug("Exiting loadUserTasks");
		return null;
	}
	
	
	/**
	 * Shows the logged in users to the Manager. This is useful so that the manager can see who all are logged in the system.
	 */
	private void loadCurrentUsers()
	{
		log.debug("Entering loadCurrentUsers");
		 
		ArrayList<LoggedInUsers> aList = new ArrayList<LoggedInUsers>();
		ArrayList<LoggedInUsers> newList = new ArrayList<LoggedInUsers>();
		// The list is shared across sessions; holding its monitor during iteration keeps code that
		// synchronizes on the same list from changing it mid-loop.
		aList= UserSession.getLoggedUsersList();		
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		String userSelectedTimeZone = cuObj.getTimeZone();
		String userLoginTime = null;
		
		synchronized (aList) {
		Iterator<LoggedInUsers> iter = aList.iterator();
		
		while(iter.hasNext())
		{
			LoggedInUsers lUser = new LoggedInUsers();
			// The shared object itself is updated and added, so its formatted login time reflects
			// the zone of whichever dashboard load ran last.
			lUser = iter.next();
			Calendar userDateTime = Calendar.getInstance();
			userDateTime.setTimeInMillis(lUser.getLoginDateTime());
			// Pattern gives weekday, month, day, 24-hour time, zone and year; loadNotifications
			// uses the same pattern for notification times.
			userLoginTime =CommonUtils.formatTimeWithTimeZone(userDateTime, userSelectedTimeZone, "EEE MMM dd HH:mm:ss z yyyy");
			lUser.setLoginTimeInUserTimeZone(userLoginTime);
			newList.add(lUser);			
		}
		}
		// The field is replaced in one assignment after the lock is released.
		loggedUsersList = newList;
		log.debug("Exiting loadCurrentUsers");
	}
	
	/**
	 * Shows the Recent occurring system notifications
	 * @throws RemoteException 
	 * @throws WSServerDownException 
	 * @throws WSInvalidLoginException 
	 * @throws WSConnectException 
	 * @throws DatabaseException 
	 */
	private String loadNotifications() throws DatabaseException, RemoteException, WSInvalidLoginException, WSServerDownException, WSConnectException
	{
		log.debug("Entering loadNotifications");
		// Reset before fetching, so a failed fetch leaves an empty list rather than entries from
		// an earlier load.
		notificationList = new ArrayList<NotificationUI>();
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		String userSelectedTimeZone = cuObj.getTimeZone();
		NotificationsResult nr = null;
		
		try {
			
			nr = DashboardManager.getInstance(cuObj.getValue().getLogin()).getSystemNotifications();
			
		} 
		
		catch(WSDatabaseException e)
		{
			// A database error is sent to the same "serverdownPage" outcome as connection and
			// login errors.
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		}
		
		catch(WSConnectException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			log.error("Error getting the loadNotifications");
			return "serverdownPage";
		}
		
		catch(WSInvalidLoginException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			log.error("Error getting the loadNotifications");
			return "serverdownPage";
		}
		
		
		catch (Exception e) {
			// Any other failure returns null, so the page stays and shows the empty list.
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			log.error("Error getting the loadNotifications");				
			return null;
		}
		
		// Each NotificationValues becomes one NotificationUI in list order, with its time
		// formatted in the user's zone.
		ArrayList<NotificationValues> nv = nr.getNotificationValuesList();
		Iterator<NotificationValues> iter = nv.iterator();
		
		while(iter.hasNext())
		{
			NotificationUI nui = new NotificationUI();
			
			NotificationValues nValues = iter.next();
			String notificationTime= CommonUtils.formatTimeWithTimeZone(nValues.getTime(), userSelectedTimeZone,
					"EEE MMM dd HH:mm:ss z yyyy");						
			log.debug("Notification Time: "+notificationTime);
			log.debug("Notification HostName: "+nValues.getHostname());
			log.debug("Notification Id: "+nValues.getId());
			log.debug("Notification Level: "+nValues.getLevel());
			log.debug("Notification Text: "+nValues.getText());
			nui.setNotificationId(nValues.getId());
			nui.setNotificationHostName(nValues.getHostname());
			nui.setNotificationTime(notificationTime);
			nui.setNotificationLevel(nValues.getLevel());
			nui.setNotificationDescription(nValues.getText());
			notificationList.add(nui);
		}
		
		log.debug("Exiting loadNotifications");
		return null;
	}
	
	/**
	 * Removes the Notifications based upon the ID
	 * @return
	 * @throws RemoteException 
	 * @throws PermissionException 
	 * @throws DatabaseException 
	 * @throws InvalidValueException 
	 * @throws WSServerDownException 
	 * @throws WSInvalidLoginException 
	 * @throws WSConnectException 
	 */
	public String removeNotification() throws PermissionException, DatabaseException, InvalidValueException, RemoteException, WSInvalidLoginException, WSServerDownException, WSConnectException
	{
		log.debug("Entering removeNotification");
		Boolean notificationDeleted = false;
		CurrentUser cuObj= (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		
		try
		{		
			// Only the four web-service exceptions caught below become "serverdownPage"; anything
			// else propagates to the caller.
			notificationDeleted = DashboardManager.getInstance(cuObj.getValue().getLogin()).deleteNotification(notificationIdToRemove);
					
		}
		
		catch (WSDatabaseException e) 
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		}
		
		catch (WSInvalidValueException e) 
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		}
		
		catch (WSPermissionException e) 
		{			
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		}
		
		catch(WSConnectException e)
		{		
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		}
		
		// A false result is only logged; the method still clears the id and reloads the list.
		if(notificationDeleted)
		{
			log.debug("Delete the Notification with the ID:" +notificationIdToRemove);
		}
		else
		{
			log.debug("Unable to delete the Notification with the ID:" +notificationIdToRemove);
		}
		
		// Clearing the id means a later call without a new id passes null rather than repeating
		// this one.
		notificationIdToRemove = null;
		
		// Reloading makes the shown list match the server after the delete; its outcome becomes
		// this method's outcome.
		String result = loadNotifications();
		
		if(result != null)
		{
			return result;
		}
			
		log.debug("Exiting removeNotification");
		return null;
	}
	
	  
	  /**
	    * Populates the Queue List
	    * @param userTaskValues
	    */
	   private void populateQueueList(UserTaskValues userTaskValues, String timeZone)
	   {
		   log.debug("Entering Queue List");
		   // A new list on each call, so queues from an earlier load do not remain.
		   queueList = new ArrayList<DashboardQueueUI>();	
		   String blackoutTransistion = "";
		   // The date pattern is read from Messages rather than fixed in code.
		   String dtFormat = Messages.getString("dashboard_blackoutTransistionDateTimeFormat");
		   for (DashboardQueueValues q : userTaskValues.getQueueValuesList()) {
			   Calendar boTransistion = q.getBlackoutTransistion();
			   
			   DashboardQueueUI qUI = new DashboardQueueUI(q);
			   
			   // A null calendar, or one at or before the epoch, counts as no transition and
			   // leaves the message unset; a value of 0 milliseconds, for example, skips
			   // formatting.
			   if(boTransistion!=null && boTransistion.getTimeInMillis()>0)
			   {
				   blackoutTransistion = CommonUtils.formatTimeWithTimeZone(boTransistion, timeZone, dtFormat);
				   qUI.setBlackoutTransistionMsg(blackoutTransistion);
				   
			   }
			   queueList.add(qUI);
		   }	  
		   log.debug("Exiting Queue List");
	   }
	   
	   /**
	    * Redirects the user to the failed pitch page. The method is called from the dashboard UI when
	    *  user clicks the failed pitch Link
	    * @return
	    */
	   public String showFailedPitchesPage()
	   {
		   log.debug("Entering showFailedPitchesPage");
			log.debug("redirecting to scheduledPitchesPage.xhtml");
		
			ArrayList<FilterProperty> pitchesFilterPropertylist = new ArrayList<FilterProperty>();
			FilterProperty fp= new FilterProperty();
			
			// One filter: pitch status equal to Failed.
			fp.setFilter(PitchStatusEnum.Failed.getValue());
			fp.setFilterby(PitchFilterByEnum.Status.getValue());
			fp.setFilteroperator(FilterOperatorEnum.Equal.getValue());
			
			pitchesFilterPropertylist.add(fp);
			
			String result;
			ScheduledPitches ppObj = (ScheduledPitches) JSFUtil.getManagedObject("ScheduledPitches");
			// initfilter must run before populatePitchList so the list is built with this filter;
			// a null outcome means success and maps to "scheduledPitchesPage", and any other
			// outcome is passed through.
			ppObj.initfilter(pitchesFilterPropertylist);
			result = ppObj.populatePitchList();
			if(result == null)
			{
				return "scheduledPitchesPage";
			}
			else
			{
				return result;
			}
		}
	   
	   /**
	    * Redirects the user to the staged pitch page. The method is called from the dashboard UI when
	    *  user clicks the staged pitch Link
	    * @return
	    */
	   public String showStagedPitchesPage()
	   {
		   log.debug("Entering showStagedPitchesPage");
			log.debug("redirecting to scheduledPitchesPage.xhtml");
		
			ArrayList<FilterProperty> pitchesFilterPropertylist = new ArrayList<FilterProperty>();
			FilterProperty fp= new FilterProperty();
			
			// Same flow as showFailedPitchesPage, filtered on the Staged status instead.
			fp.setFilter(PitchStatusEnum.Staged.getValue());
			fp.setFilterby(PitchFilterByEnum.Status.getValue());
			fp.setFilteroperator(FilterOperatorEnum.Equal.getValue());
			
			pitchesFilterPropertylist.add(fp);
			
			String result;
			ScheduledPitches ppObj = (ScheduledPitches) JSFUtil.getManagedObject("ScheduledPitches");
			ppObj.initfilter(pitchesFilterPropertylist);
			result = ppObj.populatePitchList();
			if(result == null)
			{
				return "scheduledPitchesPage";
			}
			else
			{
				return result;
			}
		}
	   
	   
	   /**
	    * Redirects the user to the Receiver page. The method is called from the dashboard UI when
	    *  user clicks the UnApproved Receiver Link
	    * @return
	    */
	   public String showCatcherPage()
	   {
		   log.debug("Entering showCatcherPage");

			ArrayList<FilterProperty> catchersFilterPropertylist = new ArrayList<FilterProperty>();
			FilterProperty fp= new FilterProperty();

			// Value and operator are literal strings here, unlike the enum values used for the
			// pitch filters, and are handed to CatcherApproval unchanged.
			fp.setFilter("receiverStatus_pendingApproval");
			fp.setFilterby(CatcherFilterByEnum.Status.getValue());
			fp.setFilteroperator("=");

			catchersFilterPropertylist.add(fp);

			CatcherApproval catcherObj = (CatcherApproval) JSFUtil.getManagedObject("CatcherApproval");
			// initfilterForDashboard loads the filter and processFilter applies it; a null outcome
			// from processFilter maps to "catcherPage".
			catcherObj.initfilterForDashboard(catchersFilterPropertylist);
			String result = catcherObj.processFilter();
			if(result == null)
			{
				return "catcherPage";
			}
			else
			{
				return result;
			}
		}
	   
	   
	   

	   /**
		 * Will show the status of Manager HA. This method should set the default status values
		 * when manager high availability is not enabled. Also in case any exception occurs we will not show anything
		 */
		private void populateManagerHAStatus()
		{
			log.debug("Entering populateManagerHAStatus");
			try {
				
				// When HA is disabled only managerHA is set; the image name, description, primary
				// manager and managerStatusList keep whatever they held before.
				if(CommonUtils.isManagerHAEnabled())
				{
					setManagerHA(true);
			
					int activeManagerCount= 0;
					managerStatusList = new ArrayList<HostNameUI>(); 
					// Replaces the list wholesale, so getManagerStatusList returns exactly the
					// hosts from this refresh.
					managerStatusList = com.dormebex.manager.ui.util.CommonUtils.getManagerHAStatus();
					Iterator<HostNameUI> iter = managerStatusList.iterator();
					while(iter.hasNext())
					{
						HostNameUI item = iter.next();
						// Only hosts that are active and not faulted count; three hosts where one
						// is faulted and one inactive give a count of 1, which selects Warning.
						if(item.getIsActive() == true && item.getIsFaulted()== false)
						{
							activeManagerCount = activeManagerCount +1;
						}
						// If several hosts are flagged primary, the last one in the list wins.
						if(item.getIsPrimary() == true)
						{
							setPrimaryManager(item.getHostName());
						}
					}
					log.debug("Active manager count is " +activeManagerCount);					
					// More than one healthy manager is OK, exactly one is Warning and none is
					// Alert; the description text comes from Messages.
					if(activeManagerCount > 1)
					{
						log.debug("Loading Manager OK image");
						setManagerHAStatusImageName("OK");
						setManagerHAStatusDescription(Messages.getString("dashboard.managerhastatus.ok.text"));
					}
					else if(activeManagerCount == 1 )
					{
						log.debug("Loading Manager Warning image");
						setManagerHAStatusImageName("Warning");
						setManagerHAStatusDescription(Messages.getString("dashboard.managerhastatus.warning.text"));
					}
					else  if(activeManagerCount < 1)
					{
						log.debug("Loading Manager Alert image");
						setManagerHAStatusImageName("Alert");
						setManagerHAStatusDescription(Messages.getString("dashboard.managerhastatus.alert.text"));
					}
				}
				else
				{
					setManagerHA(false);
					
				}
				
			} catch (Exception e) {
			}
			// The empty catch above swallows any error, so this line runs either way and fields
			// may be partly updated, such as managerHA true with the previous image name.
			log.debug("Exiting populateManagerHAStatus");
		}

		

		/**
		 * Will show the status of Sender HA, its description and the primary Sender.
		 * @param systemStatusUI
		 */
		private void populatePitcherHAStatus(SystemStatusUI systemStatusUI)
		{
			log.debug("Entering populatePitcherHAStatus");
			log.debug("Sender HA Status is "+systemStatusUI.getSystemStatusValues().getPitcherHAStatus());
						
			// None switches the sender HA display off and leaves image, description and primary
			// sender untouched; a status other than these four changes nothing.
			if(systemStatusUI.getSystemStatusValues().getPitcherHAStatus().equals(DashboardStatusEnum.None))
			{
				setPitcherHA(false);				
			}
			else if(systemStatusUI.getSystemStatusValues().getPitcherHAStatus().equals(DashboardStatusEnum.OK))
			{
				// OK, Warning and Alert differ only in the image name; description and primary
				// sender are copied as given.
				setPitcherHA(true);
				setPitcherHAStatusImageName("OK");
				setPitcherHAStatusDescription(systemStatusUI.getSystemStatusValues().getPitcherHAStatusDescription());
				setPrimaryPitcher(systemStatusUI.getSystemStatusValues().getPrimaryPitcher());
			}
			else if(systemStatusUI.getSystemStatusValues().getPitcherHAStatus().equals(DashboardStatusEnum.Warning))
			{
				setPitcherHA(true);
				setPitcherHAStatusImageName("Warning");				
				setPitcherHAStatusDescription(systemStatusUI.getSystemStatusValues().getPitcherHAStatusDescription());
				setPrimaryPitcher(systemStatusUI.getSystemStatusValues().getPrimaryPitcher());
			}
			else if(systemStatusUI.getSystemStatusValues().getPitcherHAStatus().equals(DashboardStatusEnum.Alert))
			{
				setPitcherHA(true);
				setPitcherHAStatusImageName("Alert");				
				setPitcherHAStatusDescription(systemStatusUI.getSystemStatusValues().getPitcherHAStatusDescription());
				setPrimaryPitcher(systemStatusUI.getSystemStatusValues().getPrimaryPitcher());
			}
			log.debug("Exiting populatePitcherHAStatus");
		}
		
		/**
		 * Will show the storage information like the percentage of space available and the actual bytes available.
		 * @param systemStatusUI
		 */
		private void populatePitcherStorageSpace(SystemStatusUI systemStatusUI)
		{
			log.debug("Entering populatePitcherStorageSpace");
			// A null percentage throws at floatValue(); loadSystemStatus catches it and skips the
			// remaining populate steps.
			Float percentFree = CommonUtils.round(systemStatusUI.getSystemStatusValues().getPercentSpaceFreeOnPitcher().floatValue(),1);			
			Long byteSpace = systemStatusUI.getSystemStatusValues().getBytesSpaceFreeOnPitcher();			
			// The raw byte count is kept only as this formatted string.
			String bytesFree= CommonUtils.convertToKbMbOrGb(byteSpace);
			log.debug("Percent of space free on Sender: "+percentFree);		
			log.debug("Bytes of space free on Sender: "+bytesFree);
			
			setPercentSpaceFreeOnPitcher(percentFree);				
			setBytesSpaceFreeOnPitcher(bytesFree); 
			log.debug("Exiting populatePitcherStorageSpace");
		}
		
		/**
		 * This method shows you the pitching status (OK, Warning or Alert, nothing when None)
		 * along with the failed and repaired pitch percentages.
		 * @param systemStatusUI 
		 */
		
		private void populatePitchingStatus(SystemStatusUI systemStatusUI)
		{
			log.debug("Entering populatePitchingStatus");
			log.debug("systemStatusUI.getSystemStatusValues().getPitchingStatus()"+systemStatusUI.getSystemStatusValues().getPitchingStatus());
			// None keeps the image and description from the previous load; the percentages below
			// are updated for every status.
			if(!systemStatusUI.getSystemStatusValues().getPitchingStatus().equals(DashboardStatusEnum.None))
			{
				if(systemStatusUI.getSystemStatusValues().getPitchingStatus().equals(DashboardStatusEnum.OK))
				{
					setPithcingStatusImageName("OK");
					setPitchingStatusDescription(systemStatusUI.getSystemStatusValues().getPitchingStatusDescription());
				}				
				else if(systemStatusUI.getSystemStatusValues().getPitchingStatus().equals(DashboardStatusEnum.Warning))
				{
					setPithcingStatusImageName("Warning");
					setPitchingStatusDescription(systemStatusUI.getSystemStatusValues().getPitchingStatusDescription());
				}
				else if(systemStatusUI.getSystemStatusValues().getPitchingStatus().equals(DashboardStatusEnum.Alert))
				{
					setPithcingStatusImageName("Alert");
					setPitchingStatusDescription(systemStatusUI.getSystemStatusValues().getPitchingStatusDescription());
				}	
			}
			// Precision 1 for the failed percent and 3 for the repair percent; a null value throws
			// at floatValue() and ends loadSystemStatus's populate sequence.
			float failedPitchPercent =CommonUtils.round(systemStatusUI.getSystemStatusValues().getPercentPitchedFailed().floatValue(),1);
			float repairPitchPercent =CommonUtils.round(systemStatusUI.getSystemStatusValues().getRepairPercent().floatValue(),3);
			log.debug("Percent of pitch failed: "+failedPitchPercent);		
			log.debug("Percent of pitch repaired: "+repairPitchPercent);
			setFailedPitchPercent(failedPitchPercent);
			setPitchRepairPercent(repairPitchPercent);			
			log.debug("Exiting populatePitchingStatus");
		}
				
		/**
		 * This method shows you the package status.
		 * @param systemStatusUI 
		 */
		
		private void populatePackageStatus(SystemStatusUI systemStatusUI)
		{
			log.debug("Entering populatePackageStatus");
			log.debug("Number of packages encrypted: "+systemStatusUI.getSystemStatusValues().getPackageEncrypted());
			log.debug("Number of packages currently encrypting: "+systemStatusUI.getSystemStatusValues().getPackageEncrypting());
			log.debug("Number of packages waiting to be encrypted: "+systemStatusUI.getSystemStatusValues().getPackageToBeEncrypted());
			// Counts are stored as returned, possibly null, and read back by
			// getPackageCategoryDataSet.
			setPackageEncrypted(systemStatusUI.getSystemStatusValues().getPackageEncrypted());
			setPackageEncrypting(systemStatusUI.getSystemStatusValues().getPackageEncrypting());
			setPackageToBeEncrypted(systemStatusUI.getSystemStatusValues().getPackageToBeEncrypted());
			log.debug("Exiting populatePackageStatus");
		}
		
				
					
		
		/**
		 * Returns the DatasSet for PieChart
		 * @return
		 */
		public DefaultCategoryDataset getPackageCategoryDataSet() 
		{
			// Three rows under one column key, each row key being a label plus the count in
			// parentheses; with packageEncrypted at 12 the first row key is the encrypted label
			// followed by "(12)". A null count is added as a null Number and shows "(null)" in its
			// label.
			DefaultCategoryDataset dataset = new DefaultCategoryDataset();  
			dataset.addValue(getPackageEncrypted(), Messages.getString("dashboard.packagestatus.encrypted")+"("+getPackageEncrypted()+")",Messages.getString("dashboardUI_packageStatusTxt"));
			dataset.addValue(getPackageEncrypting(), Messages.getString("dashboard.packagestatus.encrypting")+"("+getPackageEncrypting()+")", Messages.getString("dashboardUI_packageStatusTxt"));
		    dataset.addValue(getPackageToBeEncrypted(),Messages.getString("dashboard.packagestatus.encryptionpending")+"("+getPackageToBeEncrypted()+")", Messages.getString("dashboardUI_packageStatusTxt"));
			return dataset;  
		} 
		
		/**
		 * This method shows you the Catcher status.
		 * @param systemStatusUI 
		 */
		
		private void populateCatcherStatus(SystemStatusUI systemStatusUI)
		{
			log.debug("Entering populateCatcherStatus");
			log.debug("Number of Active Receivers: "+systemStatusUI.getSystemStatusValues().getActiveCatcher());
			log.debug("Number of Receivers with no multicast: "+systemStatusUI.getSystemStatusValues().getNoMulticastCatcher());
			log.debug("Number of InActive Receivers: "+systemStatusUI.getSystemStatusValues().getInActiveCatcher());
			log.debug("Number of Receivers on low disk space: "+systemStatusUI.getSystemStatusValues().getLowDiskCatcher());			
			
			// Counts are stored as returned and read back by getCatcherCategoryDataSet.
			setActiveCatcher(systemStatusUI.getSystemStatusValues().getActiveCatcher());
			setNoMulticastCatcher(systemStatusUI.getSystemStatusValues().getNoMulticastCatcher());
			setInActiveCatcher(systemStatusUI.getSystemStatusValues().getInActiveCatcher());
			setLowDiskCatcher(systemStatusUI.getSystemStatusValues().getLowDiskCatcher());
			log.debug("Exiting populateCatcherStatus");
		}
		
		
		
		/**
		 * Returns the DatasSet for PieChart
		 * @return
		 */
		public DefaultCategoryDataset getCatcherCategoryDataSet() 
		{
			log.debug("Entering getCatcherCategoryDataSet");
			// Same layout as the package dataset: four rows for active, inactive, no-multicast and
			// low-disk receivers, all under the receiver status column key.
			DefaultCategoryDataset dataset = new DefaultCategoryDataset();  
			dataset.addValue(getActiveCatcher(), Messages.getString("dashboard.catcherstatus.active")+"("+getActiveCatcher()+")",Messages.getString("dashboardUI_catcherStatusTxt"));
			dataset.addValue(getInActiveCatcher(), Messages.getString("dashboard.catcherstatus.inactive")+"("+getInActiveCatcher()+")",Messages.getString("dashboardUI_catcherStatusTxt"));
		    dataset.addValue(getNoMulticastCatcher(),Messages.getString("dashboard.catcherstatus.multicast")+"("+getNoMulticastCatcher()+")", Messages.getString("dashboardUI_catcherStatusTxt"));
		    dataset.addValue(getLowDiskCatcher(),Messages.getString("dashboard.catcherstatus.lowdisk")+"("+getLowDiskCatcher()+")", Messages.getString("dashboardUI_catcherStatusTxt"));
		    log.debug("Exiting getCatcherCategoryDataSet");
			return dataset;  
		} 
		
		
		public String showScheduledPitchesPage()
		{
			log.debug("Entering scheduledPitchesPage");
			
			// Six statuses make up the status filter; the loop joins them with "|", so values A,
			// B, C would give "A|B|C" and six values give five separators.
			String[] selectedstatusList = new String[6];
			selectedstatusList[0] = PitchStatusEnum.Waiting.getValue();
			selectedstatusList[1] = PitchStatusEnum.WaitingForAck.getValue();
			selectedstatusList[2] = PitchStatusEnum.Failed.getValue();
			selectedstatusList[3] = PitchStatusEnum.Repairing.getValue();
			selectedstatusList[4] = PitchStatusEnum.Transmitting.getValue();
			selectedstatusList[5] = PitchStatusEnum.Encrypting.getValue();
			
			String statusstring = "";
			for (int i = 0; i < selectedstatusList.length; i++) {
				if (i == 0) {
					statusstring = selectedstatusList[i];
				} else {
					statusstring = statusstring + "|" + selectedstatusList[i];
				}
			}
			
			ArrayList<FilterProperty> pitchesFilterPropertylist = new ArrayList<FilterProperty>();
			FilterProperty fp= new FilterProperty();
			
			fp = new FilterProperty();

			// queueId is set by the caller before this action; a null queueId goes into the filter
			// unchanged.
			fp.setFilter(queueId);
			fp.setFilterby(PitchFilterByEnum.QueueId.getValue());
			fp.setFilteroperator(FilterOperatorEnum.Equal.getValue());

			// The status filter is built with the two-argument constructor and sets no operator
			// here, while the queue filter uses Equal; the status filter comes first in the list.
			pitchesFilterPropertylist.add(new FilterProperty(PitchFilterByEnum.Status.getValue(), statusstring));
			pitchesFilterPropertylist.add(fp);

			String result;
			ScheduledPitches ppObj = (ScheduledPitches) JSFUtil.getManagedObject("ScheduledPitches");
			// Same flow as the other pitch pages: a null outcome maps to "scheduledPitchesPage",
			// any other outcome is passed through.
			ppObj.initfilter(pitchesFilterPropertylist);
			result = ppObj.populatePitchList();

			log.debug("redirecting to scheduledPitchesPage.xhtml");
			if(result == null)
			{
				return "scheduledPitchesPage";
			}
			else
			{
				return result;
			}
		}

		public String getPitchingStatus() {
			return pitchingStatus;
		}

		public void setPitchingStatus(String pitchingStatus) {
			this.pitchingStatus = pitchingStatus;
		}

		

		public String getPitchingStatusDescription() {
			return pitchingStatusDescription;
		}

		public void setPitchingStatusDescription(String pitchingStatusDescription) {
			this.pitchingStatusDescription = pitchingStatusDescription;
		}

		public Float getPercentSpaceFreeOnPitcher() {
			return percentSpaceFreeOnPitcher;
		}

		public void setPercentSpaceFreeOnPitcher(Float percentSpaceFreeOnPitcher) {
			this.percentSpaceFreeOnPitcher = percentSpaceFreeOnPitcher;
		}

		public String getBytesSpaceFreeOnPitcher() {
			return bytesSpaceFreeOnPitcher;
		}

		public void setBytesSpaceFreeOnPitcher(String bytesFree) {
			this.bytesSpaceFreeOnPitcher = bytesFree;
		}

		public Boolean getManagerHA() {
			return managerHA;
		}

		public void setManagerHA(Boolean managerHA) {
			this.managerHA = managerHA;
		}

		public Boolean getPitcherHA() {
			return pitcherHA;
		}

		public void setPitcherHA(Boolean pitcherHA) {
			this.pitcherHA = pitcherHA;
		}

		public Integer getActiveCatcher() {
			return activeCatcher;
		}

		public void setActiveCatcher(Integer activeCatcher) {
			this.activeCatcher = activeCatcher;
		}

		public Integer getInActiveCatcher() {
			return inActiveCatcher;
		}

		public void setInActiveCatcher(Integer inActiveCatcher) {
			this.inActiveCatcher = inActiveCatcher;
		}

		public Integer getNoMulticastCatcher() {
			return noMulticastCatcher;
		}

		public void setNoMulticastCatcher(Integer noMulticastCatcher) {
			this.noMulticastCatcher = noMulticastCatcher;
		}

		

		public Integer getLowDiskCatcher() {
			return lowDiskCatcher;
		}

		public void setLowDiskCatcher(Integer lowDiskCatcher) {
			this.lowDiskCatcher = lowDiskCatcher;
		}

		public Integer getPackageEncrypted() {
			return packageEncrypted;
		}

		public void setPackageEncrypted(Integer packageEncrypted) {
			this.packageEncrypted = packageEncrypted;
		}

		public Integer getPackageEncrypting() {
			return packageEncrypting;
		}

		public void setPackageEncrypting(Integer packageEncrypting) {
			this.packageEncrypting = packageEncrypting;
		}

		public Integer getPackageToBeEncrypted() {
			return packageToBeEncrypted;
		}

		public void setPackageToBeEncrypted(Integer packageToBeEncrypted) {
			this.packageToBeEncrypted = packageToBeEncrypted;
		}

		public String getPithcingStatusImageName() {
			return pithcingStatusImageName;
		}

		public void setPithcingStatusImageName(String pithcingStatusImageName) {
			this.pithcingStatusImageName = pithcingStatusImageName;
		}

		

		

		
	

		/**
		 * Rebuilt by every loadNotifications call, including the one at the end of
		 * removeNotification.
		 */
		public ArrayList<NotificationUI> getNotificationList() {
			return notificationList;
		}

		public void setNotificationList(ArrayList<NotificationUI> notificationList) {
			this.notificationList = notificationList;
		}

		public Integer getNotificationIdToRemove() {
			return notificationIdToRemove;
		}

		/**
		 * Selects the notification that the next removeNotification call deletes.
		 */
		public void setNotificationIdToRemove(Integer notificationIdToRemove) {
			this.notificationIdToRemove = notificationIdToRemove;
		}

		

		public String getManagerHAStatusImageName() {
			return managerHAStatusImageName;
		}

		public void setManagerHAStatusImageName(String managerHAStatusImageName) {
			this.managerHAStatusImageName = managerHAStatusImageName;
		}

	

		public String getManagerHAStatusDescription() {
			return managerHAStatusDescription;
		}

		public void setManagerHAStatusDescription(String managerHAStatusDescription) {
			this.managerHAStatusDescription = managerHAStatusDescription;
		}

	

		public String getPitcherHAStatusImageName() {
			return pitcherHAStatusImageName;
		}

		public void setPitcherHAStatusImageName(String pitcherHAStatusImageName) {
			this.pitcherHAStatusImageName = pitcherHAStatusImageName;
		}

		

		

		public String getPitcherHAStatusDescription() {
			return pitcherHAStatusDescription;
		}

		public void setPitcherHAStatusDescription(String pitcherHAStatusDescription) {
			this.pitcherHAStatusDescription = pitcherHAStatusDescription;
		}

		
		/**
		 * Rebuilt by loadUserTasks on each successful fetch; each entry may carry a formatted
		 * blackout transition message.
		 */
		public ArrayList<DashboardQueueUI> getQueueList() {
			return queueList;
		}

		public void setQueueList(ArrayList<DashboardQueueUI> queueList) {
			this.queueList = queueList;
		}

		
		public String getQueueId() {
			return queueId;
		}

		/**
		 * Selects the queue used by the next showScheduledPitchesPage call.
		 */
		public void setQueueId(String queueId) {
			this.queueId = queueId;
		}

		/**
		 * Entries are shared with UserSession; their formatted login time reflects the most recent
		 * dashboard load.
		 */
		public ArrayList<LoggedInUsers> getLoggedUsersList() {
			return loggedUsersList;
		}

		public void setLoggedUsersList(ArrayList<LoggedInUsers> loggedUsersList) {
			this.loggedUsersList = loggedUsersList;
		}

		public Integer getUnApprovedCatchers() {
			return unApprovedCatchers;
		}

		public void setUnApprovedCatchers(Integer unApprovedCatchers) {
			this.unApprovedCatchers = unApprovedCatchers;
		}

		public Integer getStagedPitch() {
			return stagedPitch;
		}

		public void setStagedPitch(Integer stagedPitch) {
			this.stagedPitch = stagedPitch;
		}

		public Integer getFailedPitch() {
			return failedPitch;
		}

		public void setFailedPitch(Integer failedPitch) {
			this.failedPitch = failedPitch;
		}

		/**
		 * True when any step of the last load, or the last removeNotification, recorded an error
		 * in exceptionMessage.
		 */
		public boolean isExceptionThrown() {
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

		public float getFailedPitchPercent() {
			return failedPitchPercent;
		}

		public void setFailedPitchPercent(float failedPitchPercent) {
			this.failedPitchPercent = failedPitchPercent;
		}

		public float getPitchRepairPercent() {
			return pitchRepairPercent;
		}

		public void setPitchRepairPercent(float pitchRepairPercent) {
			this.pitchRepairPercent = pitchRepairPercent;
		}

		public String getPrimaryPitcher() {
			return primaryPitcher;
		}

		public void setPrimaryPitcher(String primaryPitcher) {
			this.primaryPitcher = primaryPitcher;
		}

		/**
		 * There is no setter; the list stays null until manager HA is first found enabled.
		 */
		public ArrayList<HostNameUI> getManagerStatusList() {
			return managerStatusList;
		}

		public String getPrimaryManager() {
			return primaryManager;
		}

		public void setPrimaryManager(String primaryManager) {
			this.primaryManager = primaryManager;
		}

		

}

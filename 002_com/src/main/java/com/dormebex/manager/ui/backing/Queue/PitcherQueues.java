/*
 * Backs the queue page: using the signed-in user's name to obtain a DeviceManager, it fetches
 * queues, services and sender status and turns them into display rows. The constructor fills the
 * queue list first and then the service list. populateQueueList rebuilds both the sender status
 * list (primary first) and the queue rows. stopQueue, restartQueue, switchHostNodes and
 * switchPitchers each read request parameters, call DeviceManager, and then end in
 * populateQueueList so the page shows fresh state. Their String result is a JSF navigation
 * outcome: "serverdownPage" for server-down or connect errors, and null to stay on the page with
 * exceptionThrown and exceptionMessage describing the failure.
 */
package com.dormebex.manager.ui.backing.Queue;

import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.Queue.PitcherValues;
import com.dormebex.manager.Queue.QueueValues;
import com.dormebex.manager.Service.ServiceValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInternalErrorException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.HostNameUI;
import com.dormebex.manager.ui.QueueUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class PitcherQueues
{

	/**
	 * Rows shown on the page. populateQueueList clears this list first and replaces it only on
	 * success, so any failed refresh leaves it empty.
	 */
	private ArrayList<QueueUI> currentQueueList;

	/**
	 * Cache of services filled by getServiceList. getServiceName reloads it when it is empty.
	 */
	private ArrayList<ServiceValues> serviceList;

	private ArrayList<HostNameUI> managerStatusList;

	/**
	 * Rebuilt by populatePitcherList, with the entry reporting itself as primary placed first.
	 */
	private ArrayList<HostNameUI> pitcherStatusList;

	/**
	 * Error flag and message read by the page. Each action resets them to false and "" once its
	 * DeviceManager calls succeed.
	 */
	private boolean exceptionThrown;

	private String exceptionMessage;

	private int activeManagerCount = 0;

	/**
	 * Number of alive senders, primary included, recounted from zero on each populatePitcherList.
	 */
	private int activePitcherCount = 0;

	private boolean managerHAEnabled = false;

	private static final Logger log = Logger.getLogger(PitcherQueues.class.getName());

	public PitcherQueues()
	{
		this.currentQueueList = new ArrayList<QueueUI>();
		this.serviceList = new ArrayList<ServiceValues>();
		// Stays null until setManagerStatusList is called, so getManagerStatusList can return
		// null.
		this.managerStatusList = null;
		this.pitcherStatusList = new ArrayList<HostNameUI>();

		//Load the Queues and Pitcher status on inital load.
		loadEquimentStatus();
	}

	//Get's the Queue values and Service List to show on the Queue's page
	public final void loadEquimentStatus()
	{
		// This order means serviceList is still empty while the first queues are built, so
		// getServiceName loads it on demand for the first queue that has a service id.
		populateQueueList();
		// The returned SelectItem list is discarded here; the call is made for its side effect of
		// filling serviceList.
		getServiceList();
	}

	/**
	 * Builds pitcherStatusList in two passes: first the entry whose hostname equals its own
	 * reported primary name, then every other entry in input order. Example: A(primary B),
	 * B(primary B), C(primary B) gives B, A, C. If no entry matches, there is no primary row and
	 * the order stays A, B, C.
	 */
	private void populatePitcherList( ArrayList<PitcherValues> pitcherValues )
	{
		log.debug("Entering populatePitcherList");

		// The list and counter are reset together so repeated refreshes neither duplicate rows nor
		// overcount alive hosts.
		pitcherStatusList.clear();
		HostNameUI host = null;
		String primaryName = null;
		String hostName = null;
		activePitcherCount = 0;

		//We force the current primary Designate to the first position
		for (PitcherValues pv: pitcherValues)
		{
			primaryName = pv.getPrimaryPitcherName();
			hostName = pv.getHostname();
			// getHostname must be non-null because equals is called on it. Each entry is compared
			// against its own reported primary name, not a shared value.
			if( hostName.equals( primaryName ) )
			{
				host = new HostNameUI();
				host.setIsPrimary( true );
				log.debug("got primary name match : "+hostName );
				host.setHostName( hostName );
				host.setIsActive( pv.getAlive() );
				if( pv.getAlive() )
				{
					log.debug( hostName+" is Alive" );
					host.setActive( "Alive" );
					++activePitcherCount;
				}
				else
				{
					log.debug( host.getHostName()+" is Dead" );
					host.setActive( "Dead" );
				}
				pitcherStatusList.add( host );
				// The first pass stops at the first match, so at most one row is marked primary.
				break;
			}
		}
		for(PitcherValues pv: pitcherValues)
		{
			log.debug("2 hostname: "+pv.getHostname()+" is alive: "+pv.getAlive() );
			primaryName = pv.getPrimaryPitcherName();
			hostName = pv.getHostname();
			// The exact complement of the first pass's test, so the primary is not added twice.
			if( !hostName.equals( primaryName ) )
			{
				host = new HostNameUI();
				host.setIsPrimary( false );
				host.setHostName( hostName );
				host.setIsActive( pv.getAlive() );
				if( pv.getAlive() )
				{
					log.debug( hostName+" is Alive" );
					host.setActive( "Alive" );
					++activePitcherCount;
				}
				else
				{
					log.debug( host.getHostName()+" is Dead" );
					host.setActive( "Dead" );
				}
				pitcherStatusList.add( host );
			}
		}
	}
	/*
	 * Updates the details and status of the Queues.
	 */
	public String populateQueueList()
	{
		log.debug("Entering populateQueueList");
		// Clearing first means a caught exception below leaves the page with no queue rows.
		currentQueueList.clear();
		try
		{
			// The managed CurrentUser supplies both the display time zone and the user name used
			// for every DeviceManager call.
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			String userTimeZone = cuObj.getTimeZone();
			ArrayList<QueueValues> qValues = DeviceManager.getInstance(cuObj.getAuthService().getUserName()).getQueues();

			//populate pitcher values
			ArrayList<PitcherValues> pitcherValues = DeviceManager.getInstance( cuObj.getAuthService().getUserName() ).getPitcherValues();
			// The queues were fetched before this point, so if getQueues throws, pitcherStatusList
			// keeps its previous contents.
			populatePitcherList( pitcherValues );
			// The error state is cleared as soon as both remote fetches succeed, before any rows
			// are built.
			exceptionThrown = false;
			exceptionMessage = "";

			String blackoutTransistion = "";
			String boFormat = Messages.getString(
					"pitcherQueues_queueBlackoutDateTimeFormat");
			ArrayList<QueueUI> queueList = new ArrayList<QueueUI>();
			for(QueueValues qv: qValues)
			{
				QueueUI queue = new QueueUI();
				queue.setQueueValue(qv);
				if (qv.getBlackoutTransition() != null)
				{
					// A blackout is formatted only when it is non-null and after the epoch; a null
					// or zero time leaves the row's blackout text unset.
					if (qv.getBlackoutTransition().getTimeInMillis()  > 0)
					{
						blackoutTransistion = 
						CommonUtils.formatTimeWithTimeZone(
						qv.getBlackoutTransition(), userTimeZone, boFormat);
						queue.setBlackoutTransistion(blackoutTransistion);
					}
				}

				//The ServiceId for Queue will be empty to denote that service is valid for "ALL" services
				//Therefore set the service name as "ALL" to display in Queue page
				if(qv.getServiceid().isEmpty())
				{
					queue.setServiceName("ALL");
				}
				else
				{
					// getServiceName returns "" when no service id matches, so the row shows an
					// empty service name.
					queue.setServiceName(getServiceName(qv.getServiceid()));
				}
				// Both rates go through CommonUtils.convertToMbps before display.
				queue.setDataRateInMbps(CommonUtils.convertToMbps(qv.getDatarate()));
				queue.setTransmitRateInMbps(CommonUtils.convertToMbps(qv.getTransmitrate()));
				queueList.add(queue);
			}
			// The finished list is swapped in only after every queue converted, so the page never
			// sees a partly built list.
			currentQueueList = queueList;
		}
		catch(WSServerDownException serverDownException)
		{
			// Server-down and connect failures route to the "serverdownPage" outcome. The other
			// caught types below return null and rely on the flag and message for display.
			exceptionThrown = true;
			exceptionMessage = serverDownException.getMessage();
			log.error(serverDownException.getMessage());
			return "serverdownPage";
		}
		catch(WSConnectException connectException)
		{
			exceptionThrown = true;
			exceptionMessage = connectException.getMessage();
			log.error(connectException.getMessage());
			return "serverdownPage";
		}
		catch (WSInvalidFilterException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch (WSDatabaseException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch (WSInvalidValueException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch (WSInvalidLoginException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		finally
		{
			// Runs on every exit, including the early returns in the catch blocks.
			log.debug("Exiting populateQueueList");
		}
		// Success also returns null, which keeps the user on the current view.
		return null;
	}

	/**
	 * Reloads serviceList from DeviceManager and maps each service to a SelectItem with the id as
	 * value and the name as label. Any exception is logged and an empty, immutable list is
	 * returned; serviceList keeps its earlier contents if the fetch itself failed.
	 */
	public List<SelectItem> getServiceList() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		try
		{
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			serviceList = DeviceManager.getInstance(cuObj.getAuthService().getUserName()).getServices();
			for (int i = 0; i < serviceList.size(); i++)
			{
				list.add(new SelectItem(serviceList.get(i).getId(), serviceList.get(i).getName()));
			}
			return list;
		}
		catch (Exception e)
		{
			log.error("In getServiceList: " + e.getMessage(), e);
			return Collections.emptyList();
		}
	}

	/*
	 * Get the Service Name by looking up using the ID
	 */
	public String getServiceName(String id)
	{
		// Returned unchanged when no service has a matching id.
		String serviceName = "";

		//Check if the Service list is empty and repopulate it if needed
		if(this.serviceList.size()<1)
		{
			// One reload attempt only; if the list is still empty, the loop below runs zero times
			// and "" is returned.
			getServiceList();
		}

		for (int i = 0; i < this.serviceList.size(); i++)
		{
			// Exact, case-sensitive id comparison; the first match wins.
			if(this.serviceList.get(i).getId().equals(id))
			{
				serviceName = this.serviceList.get(i).getName();
				break;
			}
		}
		return serviceName;
	}

	public String showQueDetails()
	{
		log.debug("Entering showQueDetails");
		//need to set up selected queue object from currentQueueList
		String queueid_fordetails = JSFUtil.getRequestParameter("queueid_fordetails");
		log.debug("queueid_fordetails="+queueid_fordetails);
		DetailQueues detailQueueObj = (DetailQueues) JSFUtil.getManagedObject("DetailQueues");
		detailQueueObj.setQueueId(queueid_fordetails);
		// DetailQueues is given this bean's current list so it can pick out the selected queue.
		detailQueueObj.setCurrentQueueList(this.currentQueueList);
		String result = detailQueueObj.getSelectedQueueDetails();
		log.debug("Exiting showPitchDetails");
		// A null result from getSelectedQueueDetails means success and navigates to "detailsPage";
		// any other value is used as the outcome itself.
		if(result == null)
		{
			return "detailsPage";
		}
		else
		{
			return result;
		}
	}

	/*
	 * Pause the Queue that is in Active state.
	 */
	public String stopQueue()
	{
		try
		{

			// Queue id posted by the page; it is passed to pause unchecked.
			String queueid_topause = JSFUtil.getRequestParameter("queueid_topause");
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			DeviceManager.getInstance(cuObj.getAuthService().getUserName()).pause(queueid_topause);
			exceptionThrown = false;
			exceptionMessage = "";
		}
		catch (WSServerDownException serverDownException)
		{
			exceptionThrown = true;
			exceptionMessage = serverDownException.getMessage();
			log.error(serverDownException.getMessage());
			return "serverdownPage";
		}
		catch (WSConnectException connectException)
		{
			exceptionThrown = true;
			exceptionMessage = connectException.getMessage();
			log.error(connectException.getMessage());
			return "serverdownPage";
		}
		catch (WSPermissionException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch (WSDatabaseException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch (WSInvalidValueException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch (WSInvalidLoginException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}

		// The refresh's outcome becomes this action's outcome, so a failed refresh can still route
		// to "serverdownPage".
		return populateQueueList();
	}

	/*
	 * Resume the Queue that is in Paused state.
	 */
	public String restartQueue()
	{
		try
		{
			String queueid_toresume = JSFUtil.getRequestParameter(
					"queueid_toresume");
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject(
					"CurrentUser");
			// Same flow as stopQueue, but calls resume with the posted id.
			DeviceManager.getInstance(cuObj.getAuthService().getUserName()).resume(queueid_toresume);
			exceptionThrown = false;
			exceptionMessage = "";
		}
		catch (WSServerDownException serverDownException)
		{
			exceptionThrown = true;
			exceptionMessage = serverDownException.getMessage();
			log.error(serverDownException.getMessage());
			return "serverdownPage";
		}
		catch (WSConnectException connectException)
		{
			exceptionThrown = true;
			exceptionMessage = connectException.getMessage();
			log.error(connectException.getMessage());
			return "serverdownPage";
		}
		catch (WSPermissionException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch (WSDatabaseException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch (WSInvalidValueException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch (WSInvalidLoginException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}

		// The page shows the queue's new state only after this refresh.
		return populateQueueList();
	}

	/*
	 * This methods selects if we need to make  a particular Queue's Pitcher as "active" on ui.
	 * This involves calling the appropriate APIs from the DeviceManager.
	 */
	public String switchHostNodes()
	{
		try
		{
			// Both parameters must be non-null whenever any queue is returned, because trim is
			// called on them in the loop.
			String queue_id_to_activate = JSFUtil.getRequestParameter("queue_id_to_activate");

			log.debug("queue_id_to_activate="+queue_id_to_activate);

			String pitcher_to_activate_on = JSFUtil.getRequestParameter("pitcher_to_activate_on");

			log.debug("pitcher_to_activate_on="+pitcher_to_activate_on);

			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");

			// Receives the matched queue's nodes with the chosen host moved to index 0. Example:
			// nodes [n1, n2, n3] with pitcher " N2" gives [n2, n1, n3]. If no queue id matches,
			// this empty list is still passed to swapQueueNodes.
			ArrayList<String> rearranged_hostList = new ArrayList<String>();

			//Move the selected pitcher to the front of the queue's node list
			ArrayList<QueueValues> qValues = DeviceManager.getInstance(cuObj.getAuthService().getUserName()).getQueues();
			for(QueueValues qv: qValues)
			{
				// Queue ids are compared trimmed but case-sensitively; host names below are
				// compared trimmed and ignoring case.
				if( qv.getId().trim().equals(queue_id_to_activate.trim()) )
				{
					ArrayList<String> activeHostNames = qv.getNodesList();
					for(String hostNames: activeHostNames)
					{
						if(hostNames.trim().equalsIgnoreCase(pitcher_to_activate_on.trim()))
						{
							// Non-matching hosts are appended in their original order. If several
							// hosts match, each is inserted at the front, so the last match ends
							// up first.
							rearranged_hostList.add(0,hostNames);
						}
						else
						{
							rearranged_hostList.add(hostNames);
						}
					}
				}
			}

			//execute the swap hosts for the selected primary host.
			DeviceManager.getInstance(cuObj.getAuthService().getUserName()).swapQueueNodes(queue_id_to_activate, rearranged_hostList);
			exceptionThrown = false;
			exceptionMessage = "";
		}
		catch (WSServerDownException serverDownException)
		{
			exceptionThrown = true;
			exceptionMessage = serverDownException.getMessage();
			log.error(serverDownException.getMessage());
			return "serverdownPage";
		}
		catch (WSConnectException connectException)
		{
			exceptionThrown = true;
			exceptionMessage = connectException.getMessage();
			log.error(connectException.getMessage());
			return "serverdownPage";
		}
		catch (WSInvalidValueException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch (WSDatabaseException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch (WSInvalidFilterException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch (WSInvalidLoginException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}

		return populateQueueList();
	}

	/*
	 * This methods switches to the selected Designate as the primary Designate
	 * and waits until the new primary is reported.
	 */
	public String switchPitchers()
	{
		DeviceManager dm = null;
		String switchOverPitcherHostname = JSFUtil.getRequestParameter(
				"switchPitcherHostname");
		log.debug("switchOverPitcherHostname=" + switchOverPitcherHostname);
		try
		{
			// A missing or empty name is thrown as WSInvalidValueException into the catch below,
			// which returns null with the message set.
			if( switchOverPitcherHostname == null ||
					switchOverPitcherHostname.length() < 1 )
			{
				log.error(
				"Requested primary Sender name is invalid");
				throw new WSInvalidValueException(
				"Requested Sender host name is not found");
			}
			log.info("Requesting primary Sender switch to: '" +
					switchOverPitcherHostname + "'");
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			dm = DeviceManager.getInstance(cuObj.getAuthService(
					).getUserName());
			// A false result is only logged; success is decided by the polling loop that follows.
			boolean failedOver = dm.failoverToPitcher( switchOverPitcherHostname );

			if( ! failedOver )
			{
				log.warn("Failover to Sender " +
						switchOverPitcherHostname + " returned false" );
			}
			log.debug("Failover to Sender " +
					switchOverPitcherHostname + " returned true");
			// The defaults apply when a message is missing or not numeric. With 9 retries and
			// 10000 ms, an unconfirmed switch blocks this request for about 9 × 10 s = 90 s before
			// failing.
			int maxRetries = 9;
			try{
				maxRetries = Integer.parseInt(Messages.getString("pitcherQueues_pitcherFailOverMaxRetries"));
			}catch(Exception ex){
				log.warn("Failed to get retries, using " + maxRetries);
			}
			long retrySleepMSec = 10000;
			try{
				retrySleepMSec = Long.parseLong(Messages.getString("pitcherQueues_pitcherFailOverRetrySleepMSec"));
			}catch(Exception ex){
				log.warn("Failed to get retries sleep, using " + retrySleepMSec);
			}
			log.debug("Beginning check for Sender failover");
			boolean found = false;
			ArrayList<PitcherValues> pvals = null;
			// Stops at the first check in which any sender reports the requested host as its
			// primary. A sleep also follows the last failed check.
			for( int cnt = 0; cnt < maxRetries && !found; ++cnt )
			{
				log.debug("Sender failover check number: " + (1+cnt) );
				try
				{
					pvals = dm.getPitcherValues();
					if( pvals != null )
					{
						log.debug("Sender values qty: " + pvals.size() );
						for( PitcherValues pv : pvals )
						{
							log.debug("Sender: '"+pv.getHostname()+"' has primary: "+pv.getPrimaryPitcherName() );
							// One sender's view is enough for a match; the other senders are not
							// required to agree.
							if( switchOverPitcherHostname.equals( pv.getPrimaryPitcherName() ) )
							{
								log.debug("Got match");
								found = true;
								break;
							}
						}
					}
					else
					{
						log.debug("Got null Sender values");
					}
				}catch(Exception e)
				{
					log.warn("Problem getting Sender values " +
						"following failover: " + e.getMessage() );
				}
				if( ! found )
				{
					try{
						Thread.sleep( retrySleepMSec );
					}catch(InterruptedException e){
						// Restores the interrupt flag and stops waiting; found stays false, so the
						// switch is reported as unconfirmed.
						Thread.currentThread().interrupt();
						break;
					}catch(Exception ignore){}
				}
			}//end of loop through fail over wait period
			if( ! found ) /* After the loop, final check was in error,
			couldn't determine current primary designate */
			{
				// Thrown into this method's own catch below, which sets the message and returns
				// null instead of refreshing.
				throw new WSInternalErrorException(
				"Unable to determine current primary Sender");
			}
			exceptionThrown = false;
			exceptionMessage = "";
		}
		catch (WSServerDownException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		}
		catch (WSConnectException e)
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
			return null;
		}
		catch (WSDatabaseException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch (WSPermissionException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch (WSInvalidLoginException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		catch (WSInternalErrorException e)
		{
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		finally
		{
			switchOverPitcherHostname = "";
		}
		// Reached only after the new primary is seen, so the refreshed sender list should show it
		// first.
		return populateQueueList();
	}

	public String getDeadStatusOfQueue()
	{
		// The same text populatePitcherList stores for hosts that are not alive, so the page can
		// compare against it.
		return "Dead";
	}
	//Getters and Setters.
	public ArrayList<HostNameUI> getManagerStatusList()
	{
		return managerStatusList;
	}
	public void setManagerStatusList(ArrayList<HostNameUI> managerStatusList)
	{
		this.managerStatusList = managerStatusList;
	}

	public ArrayList<QueueUI> getCurrentQueueList()
	{
		return currentQueueList;
	}

	public void setCurrentQueueList(ArrayList<QueueUI> currentQueueList)
	{
		this.currentQueueList = currentQueueList;
	}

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

	public int getActiveManagerCount()
	{
		return activeManagerCount;
	}

	public void setActiveManagerCount(int activeManagerCount)
	{
		this.activeManagerCount = activeManagerCount;
	}

	public boolean getManagerHAEnabled()
	{
		return managerHAEnabled;
	}

	public void setManagerHAEnabled(boolean managerHAEnabled)
	{
		this.managerHAEnabled = managerHAEnabled;
	}

	public ArrayList<HostNameUI> getPitcherStatusList()
	{
		return pitcherStatusList;
	}

	public void setPitcherStatusList(ArrayList<HostNameUI> pitcherStatusList)
	{
		this.pitcherStatusList = pitcherStatusList;
	}

	public int getActivePitcherCount()
	{
		// Valid as of the last populateQueueList that got past its remote fetches.
		return activePitcherCount;
	}

	public void setActivePitcherCount(int activePitcherCount)
	{
		this.activePitcherCount = activePitcherCount;
	}
}

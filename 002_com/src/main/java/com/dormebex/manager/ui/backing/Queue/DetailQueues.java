/*
 * Backs a page for editing one pitcher queue: its assigned host nodes, its repair retry count, and
 * a read-only list of its blackouts. getSelectedQueueDetails finds the queue whose id equals
 * queueId in currentQueueList, which must be set beforehand. It then splits all pitcher hostnames
 * from DeviceManager into the queue's nodes (target) and the rest (source) for a list-shuttle
 * control, and loads the queue's blackouts. modifySelectedQueue writes the target list and the
 * repair retries back through DeviceManager. showPitcherPage then clears the lists and refreshes
 * PitcherQueues. Errors are reported through exceptionThrown and exceptionMessage; in
 * modifySelectedQueue, server-down and connect failures navigate to "serverdownPage".
 */
package com.dormebex.manager.ui.backing.Queue;

import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.Queue.Blackout;
import com.dormebex.manager.Queue.PitcherValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInternalErrorException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.BlackoutUI;
import com.dormebex.manager.ui.HostNameUI;
import com.dormebex.manager.ui.QueueUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import org.apache.log4j.Logger;
import org.richfaces.component.html.HtmlListShuttle;

/**
 * Backing Bean for showing and modifying the nodes and repair retries
 * of a pitcher queue.
 */

public class DetailQueues {
	/**
	 * The queue being edited. Only getSelectedQueueDetails sets it, and modifySelectedQueue reads
	 * its id and settings, so a lookup must have matched first.
	 */
	private QueueUI detailedqValues = null;
	private ArrayList<QueueUI> currentQueueList = new ArrayList<QueueUI>();
	/**
	 * Pitcher hostnames not assigned to the queue; getSelectedQueueDetails never puts a name here
	 * that is already in the target list.
	 */
	private List<HostNameUI> sourceHostNameList = new ArrayList<HostNameUI>();
	/**
	 * The queue's assigned nodes. This list is what modifySelectedQueue sends as the new node set.
	 */
	private List<HostNameUI> targetHostNameList = new ArrayList<HostNameUI>();
	private List<BlackoutUI> blackoutsList = new ArrayList<BlackoutUI>();
	private String detailqueueId = "";
	private boolean exceptionThrown;
	private String exceptionMessage;
	private HtmlListShuttle hostNameShuttleList;
	/**
	 * True only when the selected queue's service name is exactly "ALL", case-sensitive.
	 */
	private boolean isUnicastQueue = false;
	private String queueId;
	
	private final static Logger log = Logger.getLogger(DetailQueues.class.getName());
	
	public DetailQueues() {
		hostNameShuttleList = new HtmlListShuttle();
	}
	
	//Get the values for the queue and display it in the modify queue page
	public String getSelectedQueueDetails() {
		log.debug("Entering get selected queue details");
		//Clear the target host list & source host list
		targetHostNameList.clear();
		// All three lists are cleared in place first, so a repeated lookup, or one that matches no
		// queue, keeps no hosts or blackouts from the previous queue.
		sourceHostNameList.clear();
		blackoutsList.clear();
		try {
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			//List of hostnames for the source list box
			ArrayList<PitcherValues> pitcherValues = DeviceManager.getInstance(cuObj.getAuthService().getUserName()).getPitcherValues();
			
			//Populate the fields for queue selected in the "details" 
			for (QueueUI qv: getCurrentQueueList()) {
				// If no queue matches, detailedqValues keeps its earlier value and the target list
				// stays empty. Every pitcher host then lands in the source list.
				if(getQueueId().equals(qv.getQueueValue().getId())) {
					detailedqValues = qv;
					
					if(qv.getServiceName().equals("ALL")) {
						isUnicastQueue = true;
					} else {
						isUnicastQueue = false;
					}
					//Populate the hostnames for the selected queue to the target list box
					for(String hn: detailedqValues.getQueueValue().getNodesList()){
						HostNameUI host = new HostNameUI();
						// The display name and the actual name are both the raw node name.
						host.setHostName(hn);
						host.setActualHostName(hn);
						targetHostNameList.add(host);
					}
					
					// display any blackouts
					List<Blackout> bol = DeviceManager.getInstance(cuObj.getAuthService().getUserName()).getBlackoutsForQueue(getQueueId());
					// Blackouts are fetched only for a matched queue, with a second call to
					// DeviceManager.
					for(Blackout bo: bol) {
						blackoutsList.add(new BlackoutUI(bo));
					}
					
					
					// Only the first queue with a matching id is used.
					break;
				}
			}
			
			//Set the values for the source list box
			for(PitcherValues pv: pitcherValues) {
				log.debug("HostName = "+pv.getHostname());
				boolean hostNameFound = false;
				//If the hostname is not found in the target list, add it to the source list
				for(HostNameUI targetHostName: targetHostNameList) {
					if(targetHostName.getHostName().equals(pv.getHostname())) {
						hostNameFound = true;
					}
				}
				if(hostNameFound == false) {
					HostNameUI host = new HostNameUI();
					host.setHostName(pv.getHostname());
					host.setActualHostName(pv.getHostname());
					sourceHostNameList.add(host);
				}
			}
			return null;
		} catch (WSDatabaseException e2) {
			exceptionThrown = true;
			exceptionMessage = e2.getMessage();
			log.error(e2.getMessage());
			return null;
		} catch (WSInvalidValueException e2) {
			exceptionThrown = true;
			exceptionMessage = e2.getMessage();
			log.error(e2.getMessage());
			return null;
		} catch (WSInternalErrorException e2) {
			exceptionThrown = true;
			exceptionMessage = e2.getMessage();
			log.error(e2.getMessage());
			return null;
		} catch (WSServerDownException e2) {
			exceptionThrown = true;
			exceptionMessage = e2.getMessage();
			log.error(e2.getMessage());
			return null;
		} catch (WSConnectException e3) {
			exceptionThrown = true;
			exceptionMessage = e3.getMessage();
			log.error(e3.getMessage());
			return null;
		} catch (WSInvalidLoginException e) {
			exceptionThrown=true;
			exceptionMessage=e.getMessage();
			log.error(e.getMessage());
			return null;
		} catch (Exception e) {
			exceptionThrown=true;
			exceptionMessage=e.getMessage();
			log.error(e.getMessage());
			return null;
		}
		finally {
			log.debug("Exiting getSelectedQueueDetails");
		}
	}
	
	//Method to modify the selected queue
	public String modifySelectedQueue() {
		log.debug("Entering modify selected queue");
		// Error state is reset up front, so only failures from this attempt are shown.
		exceptionThrown = false;
		exceptionMessage = null;
		log.debug("Inside modifySelectedQueue");
		try{
			ArrayList<String> hostList = new ArrayList<String>();
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			
			//Target list can't be empty
			if(targetHostNameList.size() == 0) {
				// An empty node list is rejected before any remote call is made.
				exceptionThrown = true;
				exceptionMessage = Messages.getString("pitcherQueues_hostListEmptyTxt");
				return null;
			}
			for(HostNameUI host: targetHostNameList) {
					hostList.add(host.getHostName());
			}
			// Nodes are saved before the repair retry count is checked. A count out of range
			// therefore still leaves the new node list stored, with only the retries unchanged.
			DeviceManager.getInstance(cuObj.getAuthService().getUserName()).setQueueNodes(detailedqValues.getQueueValue().getId(), hostList);

			//Repair Retries between 0 and 5
			if((detailedqValues.getQueueValue().getRepairRetries()<0) || (detailedqValues.getQueueValue().getRepairRetries()>5)) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("pitcherQueues_repairTriesTxt");
				return null;
			}else {
				// Queues whose type, as a string, is "ASPERA" in any case never have repair
				// retries sent; for them only the nodes are saved.
				if(!(detailedqValues.getQueueValue().getType().toString().equalsIgnoreCase("ASPERA"))) {
					DeviceManager.getInstance(cuObj.getAuthService().getUserName()).setRepairRetries(detailedqValues.getQueueValue().getId(), detailedqValues.getQueueValue().getRepairRetries());
				}
			}	
			
			log.debug("Exiting modify selected queue");
		} catch (WSServerDownException e) {
			log.error(e.getMessage());
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			return "serverdownPage";
		} catch (WSConnectException e) {
			log.error(e.getMessage());
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			return "serverdownPage";
		} catch (WSPermissionException e) {
			log.error(e.getMessage());
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			return null;
		} catch (WSInternalErrorException e) {
			log.error(e.getMessage());
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			return null;
		} catch (WSDatabaseException e) {
			log.error(e.getMessage());
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			return null;
		} catch (WSInvalidValueException e) {
			log.error(e.getMessage());
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			return null;
		} catch (WSInvalidLoginException e) {
			log.error(e.getMessage());
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			return null;
		}
		// Reached only when no handler returned, and it goes back to the pitcher page with a
		// refreshed queue list.
		return showPitcherPage();
	}
	
	// Method to redirect to the pitcher page
	public String showPitcherPage() {
		// The lists are emptied so the next queue opened starts clean, even though the same list
		// objects are kept.
		sourceHostNameList.clear();
		targetHostNameList.clear();
		blackoutsList.clear();
		setSourceHostNameList(sourceHostNameList);
		setTargetHostNameList(targetHostNameList);
		log.debug("entering switch to pitcherpage.xhtml");
		PitcherQueues pqObj = (PitcherQueues) JSFUtil.getManagedObject("PitcherQueues");
		String result = pqObj.populateQueueList();
		log.debug("exiting switch to pitcherpage.xhtml");
				
		// A null refresh outcome means success and navigates to "pitcherPage"; any other outcome
		// from PitcherQueues takes priority.
		if(result == null)
			return "pitcherPage";
		else 
			return result;
	}
	
	/**
	 * Converter for the shuttle items. It splits item text at the first colon into a display name
	 * and an actual name. Example: "a:b:c" gives host name "a" and actual name "b:c". Empty text
	 * becomes null. Text with no colon makes indexOf return -1, and substring then throws
	 * StringIndexOutOfBoundsException. Round-tripping depends on HostNameUI.toString producing the
	 * same "name:actual" form.
	 */
	public Converter getConvert(){
		return new Converter(){
			public Object getAsObject(FacesContext context, UIComponent component,
					String str){
				if(str.isEmpty())
					return null;
				int index = str.indexOf(":");
				HostNameUI hostNameUi = new HostNameUI();
				hostNameUi.setHostName(str.substring(0,index));
				hostNameUi.setActualHostName(str.substring(index + 1, str.length()));
				return hostNameUi;
			}
			public String getAsString(FacesContext context, UIComponent component,
					Object hostnameui) {
				return hostnameui.toString();
			}
		};
	}

	public String getDetailqueueId() {
		return detailqueueId;
	}

	public void setDetailqueueId(String detailqueueId) {
		this.detailqueueId = detailqueueId;
	}

	/**
	 * Selects which entry of currentQueueList getSelectedQueueDetails loads.
	 */
	public String getQueueId() {
		return queueId;
	}

	public void setQueueId(String queueId) {
		this.queueId = queueId;
	}

	public QueueUI getDetailedqValues() {
		return detailedqValues;
	}

	public void setDetailedqValues(QueueUI detailedqValues) {
		this.detailedqValues = detailedqValues;
	}

	public ArrayList<QueueUI> getCurrentQueueList() {
		return currentQueueList;
	}

	public void setCurrentQueueList(ArrayList<QueueUI> currentQueueList) {
		this.currentQueueList = currentQueueList;
	}
	public void setSourceHostNameList(List<HostNameUI> sourceHostNameList) {
		this.sourceHostNameList = sourceHostNameList;
	}

	public List<HostNameUI> getSourceHostNameList() {
		return sourceHostNameList;
	}

	public void setTargetHostNameList(List<HostNameUI> targetHostNameList) {
		this.targetHostNameList = targetHostNameList;
	}

	public List<HostNameUI> getTargetHostNameList() {
		return targetHostNameList;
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
	public boolean getIsUnicastQueue() {
		return isUnicastQueue;
	}

	public void setIsUnicastQueue(boolean isUnicastQueue) {
		this.isUnicastQueue = isUnicastQueue;
	}

	public void setHostNameShuttleList(HtmlListShuttle hostNameShuttleList) {
		this.hostNameShuttleList = hostNameShuttleList;
	}

	public HtmlListShuttle getHostNameShuttleList() {
		return hostNameShuttleList;
	}
	
	/**
	 * Read-only for the view; the list is rebuilt by getSelectedQueueDetails and cleared by
	 * showPitcherPage.
	 */
	public List<BlackoutUI> getBlackoutsList() {
		return blackoutsList;
	}
	
}

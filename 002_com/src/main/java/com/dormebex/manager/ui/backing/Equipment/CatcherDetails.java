/*
 * Backing bean for one catcher's details screen, used both to edit an enabled catcher and to
 * approve a disabled one. It fetches services, contacts, test packages, queues and catcher groups
 * from the server through DeviceManager and ContentManager for the current user's name. It fills
 * the widgets that the page binds to and switches buttons and controls on and off to match the
 * catcher's state and the user's roles. getSelectedCatcherDetails must run after detailedCatcher
 * is set and before the page renders. It loads group membership and looks for another catcher with
 * the same hostname that this one could replace. modifySelectedCatcher then writes the edits,
 * group changes, approval and optional test pitch, and redirects through the CatcherApproval bean.
 */
package com.dormebex.manager.ui.backing.Equipment;

import com.dormebex.manager.Catcher.CatcherFilter;
import com.dormebex.manager.Catcher.CatcherFilterByEnum;
import com.dormebex.manager.Catcher.CatcherValues;
import com.dormebex.manager.Catcher.CatchersResult;
import com.dormebex.manager.CatcherGroup.CatcherGroupFilter;
import com.dormebex.manager.CatcherGroup.CatcherGroupFilterByEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupValues;
import com.dormebex.manager.CatcherGroup.CatcherGroupsResult;
import com.dormebex.manager.Contact.ContactValues;
import com.dormebex.manager.Contact.ContactsResult;
import com.dormebex.manager.ContentManager.ContentManager;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.Package.PackageFilter;
import com.dormebex.manager.Package.PackageFilterByEnum;
import com.dormebex.manager.Package.PackageSortByEnum;
import com.dormebex.manager.Package.PackageValues;
import com.dormebex.manager.Package.PackagesResult;
import com.dormebex.manager.Pitch.PitchStatusEnum;
import com.dormebex.manager.Pitch.PitchValues;
import com.dormebex.manager.Queue.QueueTypeEnum;
import com.dormebex.manager.Queue.QueueValues;
import com.dormebex.manager.Schedule.ScheduleByEnum;
import com.dormebex.manager.ScheduleManager.ScheduleManager;
import com.dormebex.manager.Service.ServiceValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSDuplicateException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidFilterValueException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidMetadataException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSLinkObjectException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.WSException.WSValueNullException;
import com.dormebex.manager.ui.CatcherGroupUI;
import com.dormebex.manager.ui.PitchToSchedule;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.Schedule.Scheduler;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;
import com.dormebex.manager.util.FilterProperty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlInputTextarea;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.component.html.HtmlSelectOneRadio;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.ajax4jsf.component.html.HtmlAjaxCommandButton;
import org.apache.log4j.Logger;
import org.richfaces.component.html.HtmlListShuttle;

public class CatcherDetails {
	
	private Logger log = Logger.getLogger(this.getClass());
	/**
	 * Groups offered in the shuttle that the catcher is not in; getSelectedCatcherDetails rebuilds
	 * it.
	 */
	private List<CatcherGroupUI> sourceCatcherGroupList;
	/**
	 * Groups the catcher should belong to; getSelectedCatcherDetails loads the current ones, the
	 * page edits them, and modifySelectedCatcher saves the result.
	 */
	private List<CatcherGroupUI> targetCatcherGroupList;
	/**
	 * Server-side membership read again in modifySelectedCatcher, so the removals are worked out
	 * against current data and not against what the page loaded.
	 */
	private List<CatcherGroupUI> originalCatcherGroupList;
	
	private HtmlAjaxCommandButton saveBtn;
	private HtmlSelectOneMenu catcherService;
	/**
	 * Catcher being shown; it must be set before getSelectedCatcherDetails, modifySelectedCatcher
	 * or validateCatcherDetails, which all dereference it.
	 */
	private CatcherValues detailedCatcher = null;
	private HtmlAjaxCommandButton approveBtn;
	private HtmlOutputText testPackageTxt = new HtmlOutputText();
	/**
	 * True only in replace mode, where saving approves the catcher as a replacement for
	 * replacementCatcherId and skips every other edit.
	 */
	private boolean replaceCatcher = false;
	/**
	 * Id of another enabled catcher with the same hostname, found by getSelectedCatcherDetails;
	 * useApproveCatcherUI resets it to null.
	 */
	private String replacementCatcherId=null;
	private String replacingCatcherName="";
	private String foundReplacementCatcherId=null;
	/**
	 * One filter object shared by every group query; each query replaces its property list, so no
	 * query may rely on properties set by an earlier one.
	 */
	private CatcherGroupFilter cgFilter;
	/**
	 * Name of the chosen test package, or "None" for no test pitch; it is matched against
	 * packageValList by name.
	 */
	private String testPackageName="None";
	/**
	 * Packages that getPackageList last returned; scheduleTestPitch looks up the chosen name here,
	 * so the list must have been loaded first.
	 */
	private ArrayList<PackageValues> packageValList;
	private ArrayList<CatcherGroupValues> catcherGroupList;
	private HtmlInputTextarea catcherComment;
	private String catcherReplaceApprovalTxt;
	private HtmlSelectOneRadio selectedReplacementCatcher;
	private HtmlSelectOneMenu catcherPrimaryContact;
	private String catcherDisplayName;
	private HtmlSelectOneMenu catcherSecondarContact;
	private HtmlListShuttle catcherGroupShuttleList;
	private HtmlSelectOneMenu testPackages;
	private String[] selCatcherGroupIdList=null;
	/**
	 * Services cached by getServiceList; getServiceName reads from it.
	 */
	private ArrayList<ServiceValues> serviceList;
	/**
	 * Contacts cached by getContactList; getContactName reads from it.
	 */
	private ArrayList<ContactValues> contactList;
	/**
	 * Together with exceptionMessage, reports the last failure to the page; actions set them
	 * instead of throwing for most server errors.
	 */
	private boolean exceptionThrown;
	private String exceptionMessage;
	
	/**
	 * Every bound component gets a default instance so that the methods below can set state on it
	 * before the view binds its own. Both buttons and the test-package label start hidden until
	 * getSelectedCatcherDetails decides which to show.
	 */
	public CatcherDetails() {
		testPackages = new HtmlSelectOneMenu();
		catcherSecondarContact = new HtmlSelectOneMenu();
		catcherGroupShuttleList = new HtmlListShuttle();
		selectedReplacementCatcher = new HtmlSelectOneRadio();
		catcherPrimaryContact = new HtmlSelectOneMenu();
		approveBtn = new HtmlAjaxCommandButton();
		saveBtn = new HtmlAjaxCommandButton();
		catcherComment = new HtmlInputTextarea();
		
		saveBtn.setRendered(false);
		approveBtn.setRendered(false);
		
		cgFilter = new CatcherGroupFilter();
		testPackageTxt.setRendered(false);
		testPackageTxt.setValue("");
		serviceList = new ArrayList<ServiceValues>();
		catcherGroupList = new ArrayList<CatcherGroupValues>();
		packageValList = new ArrayList<PackageValues>();
		sourceCatcherGroupList = new ArrayList<CatcherGroupUI>();
		targetCatcherGroupList = new ArrayList<CatcherGroupUI>();
		originalCatcherGroupList = new ArrayList<CatcherGroupUI>();
		catcherService = new HtmlSelectOneMenu();
		contactList = new ArrayList<ContactValues>();
		exceptionThrown = false;
		exceptionMessage = new String();
		catcherReplaceApprovalTxt = new String();
		catcherDisplayName = new String();
		replaceCatcher = false;
	}
	
	/**
	 * Fetches the services on each call and replaces the serviceList cache, then maps each service
	 * to an item whose value is the id and whose label is the name. On any exception it logs and
	 * returns an empty list, and serviceList keeps whatever it held before.
	 */
	public List<SelectItem> getServiceList() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		try {
			CurrentUser currentObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			serviceList =  DeviceManager.getInstance(currentObj.getAuthService().getUserName()).getServices();	
			for(int i=0; i<serviceList.size() ; i++) {
				list.add(new SelectItem(serviceList.get(i).getId(), serviceList.get(i).getName()));
			}
			return list;
		} catch (Exception e) {
			log.error("In getServiceList: " + e.getMessage(), e);
			return Collections.emptyList();
		}
	}
	
	/**
	 * Loads the cache only when it is empty, then finds the service by exact id match. It returns
	 * "" when the id is unknown, and also when the fetch failed and left the cache empty.
	 */
	public String getServiceName(String id) {
		String serviceName = "";
		if(serviceList.size()  < 1) {
			getServiceList();
		}
		for(int i=0; i<serviceList.size(); i++) {
			if(serviceList.get(i).getId().equals(id)) {
				serviceName = serviceList.get(i).getName();
				break;
			}
		}
		return serviceName;
	}
	
	
	/**
	 * Schedules a one-off pitch of the chosen test package to the single catcher cValues and
	 * reports success as a boolean. The "None" choice (any case) skips all of this and counts as
	 * success. The listed server errors set the page error flags and return false, while
	 * server-down and connect errors propagate to the caller.
	 */
	private boolean scheduleTestPitch(CatcherValues cValues) throws WSServerDownException, WSConnectException {
		log.debug("Package Name "+testPackageName);
		
		if(!testPackageName.equalsIgnoreCase("None")) {
			try {
				Scheduler scheduler = (Scheduler) JSFUtil.getManagedObject("Scheduler");
			 	ArrayList<String> pitch_target_Idlist=new ArrayList<String>();
				pitch_target_Idlist.add(cValues.getId());
				Calendar currentStartTime = Calendar.getInstance();
				// The start time is 30 minutes from now: 30 * 60 * 1000 = 1,800,000 ms added to
				// the current time.
				currentStartTime.setTimeInMillis(currentStartTime.getTimeInMillis() + (30 * 60 * 1000));
				PitchToSchedule pitchtoschedule = new PitchToSchedule();
				// The pitch value is filled only from the package whose name equals
				// testPackageName exactly; the loop stops at the first such package.
				for(PackageValues pv : packageValList) {
					if(pv.getName().equals(testPackageName)) {
						PitchValues pitchvalue=new PitchValues();
						pitchvalue.setPackageid(new String(pv.getId()));
						pitchvalue.setPackagename(new String(pv.getName()));
						// The pitch starts out Waiting and not on hold, and its next time equals
						// its start time.
						pitchvalue.setStatus(PitchStatusEnum.Waiting.getValue());
						pitchvalue.setOnhold(false);
						pitchvalue.setStarttime(currentStartTime);
						pitchvalue.setNexttime(currentStartTime);
						pitchvalue.setServiceid(cValues.getServiceid());
						// Queue comes from getQueueId, which returns "" when the catcher's service
						// has no MCAST queue.
						pitchvalue.setQueueid(getQueueId(cValues.getServiceid()));
						pitchvalue.setQueueType(QueueTypeEnum.MCAST.getValue());
						pitchtoschedule.setPitchvalue(pitchvalue);
						scheduler.getCurrentPitches().add(pitchtoschedule);
						break;
					}
				}

				CurrentUser currentObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
				// Scheduled by date and time, with the catcher's id as the only target.
				ScheduleManager.getInstance(currentObj.getAuthService().getUserName()).schedule(pitchtoschedule.getPitchvalue(),ScheduleByEnum.DateTime, pitch_target_Idlist);
				return true;
			} catch (WSDatabaseException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherPackageMsg")+testPackageName+Messages.getString("catcherApprovalUI_catcherScheduleErrMsg")+e.getMessage();
				log.error(e.getMessage());
				return false;
			} catch (WSInvalidMetadataException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherPackageMsg")+testPackageName+Messages.getString("catcherApprovalUI_catcherScheduleErrMsg")+e.getMessage();
				log.error(e.getMessage());
				return false;
			} catch (WSInvalidLoginException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherPackageMsg")+testPackageName+Messages.getString("catcherApprovalUI_catcherScheduleErrMsg")+e.getMessage();
				log.error(e.getMessage());
				return false;
			} catch (WSPermissionException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherPackageMsg")+testPackageName+Messages.getString("catcherApprovalUI_catcherScheduleErrMsg")+e.getMessage();
				log.error(e.getMessage());
				return false;
			} catch (WSInvalidValueException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherPackageMsg")+testPackageName+Messages.getString("catcherApprovalUI_catcherScheduleErrMsg")+e.getMessage();
				log.error(e.getMessage());
				return false;
			}
		}
		return true;
		
	}
	
	
	/**
	 * Returns the groups for one service by sending two filter properties: service id equal to
	 * serviceId, and type equal to "Normal". It overwrites the shared cgFilter's properties.
	 * Server errors are declared and propagate to getSelectedCatcherDetails.
	 */
	private ArrayList<CatcherGroupValues> getAllCatcherGroups(String serviceId) throws WSInvalidFilterException, WSDatabaseException, WSInvalidValueException, WSInvalidFilterValueException, WSInvalidLoginException, WSServerDownException, WSConnectException {
		ArrayList<FilterProperty> fpList = new ArrayList<FilterProperty>();
		ArrayList<CatcherGroupValues> cgList = new ArrayList<CatcherGroupValues>();
		FilterProperty fp = new FilterProperty();
		fp.setFilter(serviceId);
		fp.setFilteroperator("=");
		fp.setFilterby(CatcherGroupFilterByEnum.ServiceId.getValue());
		fpList.add(fp);

		fp = new FilterProperty();
		fp.setFilter("Normal");
		fp.setFilteroperator("=");
		fp.setFilterby(CatcherGroupFilterByEnum.Type.getValue());
		fpList.add(fp);
		
		cgFilter.setFilterPropertyList(fpList);
		CurrentUser currentObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		CatcherGroupsResult cgResult = DeviceManager.getInstance(currentObj.getAuthService().getUserName()).getCatcherGroups(cgFilter);
		cgList = cgResult.getCatcherGroupValuesList();
		return cgList;
	}
	
	
	
	/**
	 * Loads the contact cache only when it is empty and returns "first last" for the contact whose
	 * id matches. It returns "" when none matches.
	 */
	public String getContactName(String id) {
		String contactName = "";
		
		if(contactList.size() < 1) {
			getContactList();
		}
		
		for(int i=0; i<contactList.size() ; i++) {
			if(contactList.get(i).getId().equals(id)) {
				contactName = contactList.get(i).getFirstname() + " " + contactList.get(i).getLastname();
				break;
			}
		}
		return contactName;
	}
	
	
	/**
	 * Fetches all contacts, replaces the contactList cache with the result, and maps each contact
	 * to an item of id and "first last". On any exception it logs and returns an empty list.
	 */
	public List<SelectItem> getContactList() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		try {
			ContactsResult cResult = new ContactsResult();
			CurrentUser currentObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			cResult = DeviceManager.getInstance(currentObj.getAuthService().getUserName()).getContacts();
			contactList.clear();
			contactList = cResult.getContactValuesList();
			for(int i=0; i<contactList.size() ; i++) {
				// The contact with this fixed id is put at index 0 so that it heads the menu; all
				// other contacts keep the order the server returned.
				if(contactList.get(i).getId().equals("2165a3df-560f-4cf9-ad6d-e2bacb4ab506")) {
					list.add(0,new SelectItem(contactList.get(i).getId(), contactList.get(i).getFirstname()+" "+contactList.get(i).getLastname()));
				}
				else {
					list.add(new SelectItem(contactList.get(i).getId(), contactList.get(i).getFirstname()+" "+contactList.get(i).getLastname()));
				}
			}
			
			return list;
		} catch (Exception e) {
			log.error("In getContactList: " + e.getMessage(), e);
			return Collections.emptyList();
		}
	}
	
	/**
	 * Handles a change of the replace-or-approve radio, whose values come from
	 * getCatcherApproveOrReplaceList. "Yes" switches to replace mode and any other value to
	 * approve mode. It re-enables the approve button that getSelectedCatcherDetails disabled until
	 * a choice was made. The radio must hold a non-null value here.
	 */
	public void ApproveReplaceCatcherEvent() {
		log.debug("Entering ApproveReplaceCatcherEvent");
		approveBtn.setDisabled(false);
		if(selectedReplacementCatcher.getValue().equals("Yes")) {
			useReplaceCatcherUI();
			log.debug("Replace Receiver " + replaceCatcher);
			log.debug("Replacement Receiver ID = " + replacementCatcherId);
		}
		else {
			useApproveCatcherUI();
			log.debug("Replace Receiver " + replaceCatcher);
			log.debug("Replacement Receiver ID = " + replacementCatcherId);
		}
		log.debug("Exiting ApproveReplaceCatcherEvent");
	}
	
	/**
	 * Replace mode locks the service and both contacts and hides every shuttle control, because a
	 * replacement approval in modifySelectedCatcher ignores these edits. It restores
	 * replacementCatcherId to the id that getSelectedCatcherDetails found.
	 */
	private void useReplaceCatcherUI() {
		replaceCatcher = true;
		replacementCatcherId = foundReplacementCatcherId;
		catcherService.setDisabled(true);
		catcherPrimaryContact.setDisabled(true);
		catcherSecondarContact.setDisabled(true);
		catcherGroupShuttleList.setMoveControlsVisible(false);
		catcherGroupShuttleList.setOrderControlsVisible(false);
		catcherGroupShuttleList.setFastMoveControlsVisible(false);
	}
	
	/**
	 * Approve mode unlocks the editable fields and shuttle controls and clears
	 * replacementCatcherId, so the approval call receives null unless the id is set again
	 * afterwards.
	 */
	private void useApproveCatcherUI() {
		replaceCatcher = false;
		catcherService.setDisabled(false);
		catcherPrimaryContact.setDisabled(false);
		catcherSecondarContact.setDisabled(false);
		catcherGroupShuttleList.setMoveControlsVisible(true);
		catcherGroupShuttleList.setOrderControlsVisible(true);
		catcherGroupShuttleList.setFastMoveControlsVisible(true);
		replacementCatcherId = null;
	}
	
	
	/**
	 * Save and approve action; it returns a navigation outcome, or null to stay on the page with
	 * exceptionThrown and exceptionMessage set. It reads the catcher again from the server and
	 * copies the editable fields onto that copy, so fields the page does not edit keep their
	 * server values. In replace mode it only approves and redirects. Otherwise it syncs the
	 * groups, updates the catcher and, if the catcher was disabled, approves it and schedules the
	 * test pitch.
	 */
	public String modifySelectedCatcher() {

		log.debug("Entering modifySelectedCatcher");
		// Clears the previous error first so that a successful save does not show an old message.
		exceptionThrown = false;
		exceptionMessage = "";

		if(validateCatcherDetails()) {

			try {
				CurrentUser currentObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
				CatcherValues cValues = DeviceManager.getInstance(currentObj.getAuthService().getUserName()).getCatcher(detailedCatcher.getId());
				boolean approveCatcher = false;

				// Approve the replacement catcher
				if(replaceCatcher) {
					// replaces the duplicate catcher that exists already
					DeviceManager.getInstance(currentObj.getAuthService().getUserName()).approveCatcher(cValues.getId(),replacementCatcherId);
					// The group, name, service and contact edits are not saved in replace mode.
					return redirectPageToCatcher();
				}

				// A disabled catcher is being approved: the flag makes the approval and the test
				// pitch run after the update, and the server copy is marked enabled so that the
				// update saves it enabled; the page copy is marked once approval succeeds.
				if(!detailedCatcher.getEnabled()) {
					log.debug(cValues.print());
					approveCatcher=true;
					cValues.setEnabled(true);
				}
				// An enabled catcher shows the save button; it is enabled only for users in the
				// equipment or approval role.
				if(detailedCatcher.getEnabled()) {

					if(currentObj.getUserInEquipmentRole() || currentObj.getUserInApprovalRole()) {
						saveBtn.setDisabled(false);
					}
					else {
						saveBtn.setDisabled(true);
					}
					saveBtn.setRendered(true);
					approveBtn.setDisabled(true);
					approveBtn.setRendered(false);
				}
				else {
					if(currentObj.getUserInEquipmentRole() || currentObj.getUserInApprovalRole()) {
						approveBtn.setDisabled(false);
					}
					else {
						approveBtn.setDisabled(true);
					}
					approveBtn.setRendered(true);
					saveBtn.setRendered(false);
					saveBtn.setDisabled(true);
				}

				// Collect the catcher groups the catcher currently belongs to
				originalCatcherGroupList.clear();
				FilterProperty fp = new FilterProperty();
				ArrayList<FilterProperty> fpList = new ArrayList<FilterProperty>();
				fp.setFilterby(CatcherGroupFilterByEnum.CatcherId.getValue());
				fp.setFilter(this.detailedCatcher.getId());
				fp.setFilteroperator("=");
				fpList.add(fp);

				cgFilter.setFilterPropertyList(fpList);
				CatcherGroupsResult cgResult =DeviceManager.getInstance(currentObj.getAuthService().getUserName()).getCatcherGroups(cgFilter);

				ArrayList<CatcherGroupValues> selectedCGList=cgResult.getCatcherGroupValuesList();
				Iterator<CatcherGroupValues> selectedCGIter = selectedCGList.iterator();
				while(selectedCGIter.hasNext()) {
					CatcherGroupUI cgUI = new CatcherGroupUI();
					CatcherGroupValues cg = selectedCGIter.next();
					cgUI.setShortCGName(cg.getName());
					cgUI.setId(cg.getId());
					originalCatcherGroupList.add(cgUI);
				}

				// Each original group whose id is not in the target list is queued for removal.
				// Example: original {A, B} and target {B, C} remove only A.
				ArrayList<String> catcherGroupsToRemoveList = new ArrayList<String>();

				if(originalCatcherGroupList != null) {
					Iterator<CatcherGroupUI> cgIter = originalCatcherGroupList.iterator();

					while(cgIter.hasNext()) {
						boolean matchFound = false;
						CatcherGroupUI originalGroup = cgIter.next();
						String originalId = originalGroup.getId();
						Iterator<CatcherGroupUI> targetIter = targetCatcherGroupList.iterator();
						while(targetIter.hasNext()) {
							CatcherGroupUI targetGroup = targetIter.next();
							String targetId = targetGroup.getId();

							if(originalId.equals(targetId)) {
								matchFound = true;
								break;
							}
						}
						if(!matchFound) {
							log.debug("Receiver Groups to Remove: "+originalGroup.getShortCGName()+" with ID: "+originalId);
							catcherGroupsToRemoveList.add(originalId);
						}
					}
				}
				// Removal takes one server call per group, always with a single-element catcher id
				// list.
				if(catcherGroupsToRemoveList != null) {
					ArrayList<String> catcherIdList = new ArrayList<String>();
					catcherIdList.add(cValues.getId());
					Iterator<String> itera = catcherGroupsToRemoveList.iterator();
					while(itera.hasNext()) {
						String catchergroupid = itera.next();
						log.debug("removing : " + catchergroupid);
						DeviceManager.getInstance(currentObj.getAuthService().getUserName()).removeCatchersFromGroup(catcherIdList, catchergroupid);
					}
				}
				catcherGroupsToRemoveList.clear();

				// Add the catcher to the selected target groups
				if(targetCatcherGroupList != null){
					ArrayList<String> catchergroupIdList = new ArrayList<String>();
					ArrayList<String> catcherIdList = new ArrayList<String>();

					Iterator<CatcherGroupUI> iter = targetCatcherGroupList.iterator();
					while(iter.hasNext()) {
						CatcherGroupUI cgui = iter.next();

						catchergroupIdList.add(cgui.getId());
						log.debug("Adding Receiver Group with Name: "+cgui.getShortCGName()+" and with ID: "+cgui.getId());
					}
					catcherIdList.add(cValues.getId());
					DeviceManager.getInstance(currentObj.getAuthService().getUserName()).addCatchersToGroups(catcherIdList, catchergroupIdList);
				}


				cValues.setName(detailedCatcher.getName());
				cValues.setServiceid(detailedCatcher.getServiceid());

				// A missing contact id is sent as "" instead of null.
				String primaryContactId = detailedCatcher.getContact1Id();
				if(primaryContactId == null) {
					primaryContactId = "";
				}
				cValues.setContact1Id(primaryContactId);

				String secondaryContactId = detailedCatcher.getContact2Id();
				if(secondaryContactId == null) {
					secondaryContactId = "";
				}
				cValues.setContact2Id(secondaryContactId);

				log.debug("values ==" + detailedCatcher.getServicename() + " " + detailedCatcher.getContact1Id() + " "+detailedCatcher.getContact2Id());
				// The update runs before the approval, so a disabled catcher is saved as enabled
				// first; if scheduling later fails, the update and approval are already done.
				DeviceManager.getInstance(currentObj.getAuthService().getUserName()).updateCatcher(cValues);
				if(approveCatcher) {
					DeviceManager.getInstance(currentObj.getAuthService().getUserName()).approveCatcher(cValues.getId(), replacementCatcherId);
					detailedCatcher.setEnabled(true);
					// A failed test pitch returns null so the page shows the scheduling error; the
					// catcher stays approved.
					if(scheduleTestPitch(cValues)) {
						return redirectPageToCatcher();
					}
					else {
						return null;
					}
				}
				else {
					return redirectPageToCatcher();
				}        
			}  catch (WSServerDownException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherNoUpdateMsg")+e.getMessage();
				log.error(e.getMessage());
				return "serverdownPage";
			} catch (WSConnectException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherNoUpdateMsg")+e.getMessage();
				log.error(e.getMessage());
				return "serverdownPage";
			} catch (WSPermissionException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherNoUpdateMsg")+e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSDatabaseException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherNoUpdateMsg")+e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSInvalidValueException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherNoUpdateMsg")+e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSDuplicateException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherNoUpdateMsg")+e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSLinkObjectException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherNoUpdateMsg")+e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSInvalidLoginException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherNoUpdateMsg")+e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSValueNullException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherNoUpdateMsg")+e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSInvalidFilterException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherNoUpdateMsg")+e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSInvalidFilterValueException e) {
				exceptionThrown = true;
				exceptionMessage = Messages.getString("catcherApprovalUI_catcherNoUpdateMsg")+e.getMessage();
				log.error(e.getMessage());
				return null;
			} finally {
				log.debug("Exiting modifySelectedCatcher");
			} 
		}

		// This point is reached only when validation fails; validateCatcherDetails has already set
		// the error message.
		log.debug("Exiting modifySelectedCatcher");
		return null;
	}

	/**
	 * Asks the CatcherApproval bean to reload its list and uses its outcome, falling back to
	 * "catcherApprovalPage" when that outcome is null.
	 */
	private String redirectPageToCatcher() {
		log.debug("Entering redirectPageToCatcher");
		CatcherApproval catcherObj = (CatcherApproval) JSFUtil.getManagedObject("CatcherApproval");
		String result = catcherObj.populateCatcherList();
		log.debug("Exit from redirectPageToCatcher Screen");
		if(result==null) {
			return "catcherApprovalPage";
		}
		return result;
	}

	/**
	 * Records the chosen test package by its string value; the menu values are package names or
	 * "None", as built by getPackageList.
	 */
	public void packageSelectEvent(ValueChangeEvent event) {
		testPackageName = event.getNewValue().toString();
	}

	/**
	 * Resets the test package to "None" before leaving, so a later approval in this bean schedules
	 * no pitch unless a package is chosen again.
	 */
	public String cancelCatcher() {
		log.debug("Entering cancelCatcher");
		testPackages.setValue("None");
		testPackageName = "None";
		String result = redirectPageToCatcher();
		log.debug("Exit cancelCatcher");
		return result;
	}
	/**
	 * The two radio choices; their values "Yes" and "No" are what ApproveReplaceCatcherEvent
	 * tests. Both labels embed replacingCatcherName, so getSelectedCatcherDetails must run first
	 * to fill it in.
	 */
	public List<SelectItem> getCatcherApproveOrReplaceList() {
		List<SelectItem> list = new ArrayList<SelectItem>();

		String replaceCatcherDisplayString = Messages.getString("catcherApprovalUI_Approve_Replacement1_DisplayString") + " " + replacingCatcherName + Messages.getString("catcherApprovalUI_Approve_Replacement2_DisplayString");
		String donotReplaceCatcherDisplayString = Messages.getString("catcherApprovalUI_Approve_Duplicate1_DisplayString") + " "  + replacingCatcherName + Messages.getString("catcherApprovalUI_Approve_Duplicate2_DisplayString");

		list.add(new SelectItem("Yes",replaceCatcherDisplayString));
		list.add(new SelectItem("No",donotReplaceCatcherDisplayString));
		return list;
	}
	/**
	 * Prepares the page for detailedCatcher, which must be set beforehand. It resets to approve
	 * mode with the service locked and sets buttons and the test-package menu by enabled state and
	 * role. It loads the service's groups and checks whether other catchers share the hostname. It
	 * then fills the shuttle's target with current groups and its source with the remaining
	 * groups. Server errors propagate.
	 */
	public void getSelectedCatcherDetails() throws WSDatabaseException, WSInvalidValueException, WSInvalidFilterException, WSInvalidFilterValueException, WSInvalidLoginException, WSServerDownException, WSConnectException {
		log.debug("Entering getSelectedCatcherDetails");
		useApproveCatcherUI();
		exceptionThrown = false;
		exceptionMessage = "";
		// The service stays locked in the initial mode; useApproveCatcherUI above had just
		// unlocked it.
		this.catcherService.setDisabled(true);
		// An empty value means no replace-or-approve choice has been made yet.
		selectedReplacementCatcher.setValue("");
		this.targetCatcherGroupList.clear();
		sourceCatcherGroupList.clear();
		testPackageTxt.setValue("");
		testPackageTxt.setRendered(true);
		catcherComment.setValue(detailedCatcher.getComment());
		CurrentUser currentObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		// An enabled catcher gets the save button and no test package choice. A disabled one gets
		// the approve button and the test package menu. The enabled button is active only for
		// equipment or approval roles.
		if(detailedCatcher.getEnabled()) {
			if(currentObj.getUserInEquipmentRole() || currentObj.getUserInApprovalRole()) {
				saveBtn.setDisabled(false);	
			}
			else {
				saveBtn.setDisabled(true);
			}
			testPackageTxt.setRendered(false);
			testPackages.setRendered(false);
			saveBtn.setRendered(true);
			approveBtn.setDisabled(true);
			approveBtn.setRendered(false);
		}
		else {
			if(currentObj.getUserInEquipmentRole() || currentObj.getUserInApprovalRole()) {
				approveBtn.setDisabled(false);
			}
			else {
				approveBtn.setDisabled(true);
			}
			testPackageTxt.setValue(Messages.getString("catcherApprovalUI_testPkgTxt"));
			testPackageTxt.setRendered(true);
			testPackages.setRendered(true);
			approveBtn.setRendered(true);
			saveBtn.setRendered(false);
			saveBtn.setDisabled(true);
		}
		this.catcherGroupList.clear();

		catcherGroupList = getAllCatcherGroups(detailedCatcher.getServiceid());
		// Finds every catcher with the same hostname as this one; the hostname is trimmed, so
		// surrounding spaces do not stop a match.
		CatcherFilter catcherHostNameFilter = new CatcherFilter();
		FilterProperty fp = new FilterProperty();
		ArrayList<FilterProperty> fpList = new ArrayList<FilterProperty>();
		catcherHostNameFilter.setFilterPropertyList(fpList);
		fp.setFilterby(CatcherFilterByEnum.Hostname.getValue());
		fp.setFilteroperator("=");
		fp.setFilter(this.detailedCatcher.getHostname().trim());
		fpList.add(fp);
		catcherHostNameFilter.setFilterPropertyList(fpList);

		CatchersResult cResult = DeviceManager.getInstance(currentObj.getAuthService().getUserName()).getCatchers(catcherHostNameFilter);
		ArrayList<CatcherValues> resultList = cResult.getCatcherValuesList();
		
		log.debug("Selected Receiver ID = "+this.detailedCatcher.getId());
		boolean catcherEnabled = false;

		replacementCatcherId = null;
		foundReplacementCatcherId = null;
		// Several catchers with the same host name: another enabled one may be replaced
		if(resultList.size()>= 2) {
			Iterator<CatcherValues> cgIter = resultList.iterator();
			while(cgIter.hasNext()) {
				CatcherValues cv = cgIter.next();
				if(cv.getEnabled()) {
					if(cv.getId().equals(detailedCatcher.getId())) {
						catcherEnabled = true;
					}
					else {
						replacingCatcherName = cv.getName();	
						replacementCatcherId = cv.getId();
						foundReplacementCatcherId = cv.getId();
						catcherReplaceApprovalTxt = "";
						log.debug("Other Receiver ID = "+cv.getId());
					}
				}
			}
		}
		log.debug("Receiver Enabled = "+catcherEnabled);
		// A shared hostname on a disabled catcher shows the replace-or-approve radio and disables
		// approval until ApproveReplaceCatcherEvent handles a choice.
		if((resultList.size()>= 2) && !catcherEnabled) {
			catcherReplaceApprovalTxt = Messages.getString("catcherApprovalUI_replacementCatcherTxt");
			selectedReplacementCatcher.setRendered(true);
			approveBtn.setDisabled(true);
		}
		else {
			catcherReplaceApprovalTxt = "";
			selectedReplacementCatcher.setRendered(false);
		}

		fp.setFilterby(CatcherGroupFilterByEnum.CatcherId.getValue());
		fp.setFilter(detailedCatcher.getId());
		fp.setFilteroperator("=");
		fpList.add(fp);

		cgFilter.setFilterPropertyList(fpList);

		CatcherGroupsResult cgResult = DeviceManager.getInstance(currentObj.getAuthService().getUserName()).getCatcherGroups(cgFilter);
		ArrayList<CatcherGroupValues> selectedCGList=cgResult.getCatcherGroupValuesList();
		// The ids of the current groups, kept in server order.
		selCatcherGroupIdList = new String [selectedCGList.size()];
		int i = 0;
		for(CatcherGroupValues temp : selectedCGList){
			selCatcherGroupIdList[i] = temp.getId().toString();
			i++;
		}

		Iterator<CatcherGroupValues> selectedCGIter = selectedCGList.iterator();
		while(selectedCGIter.hasNext()) {
			CatcherGroupUI cgUI = new CatcherGroupUI();
			CatcherGroupValues cg = selectedCGIter.next();
			cgUI.setShortCGName(cg.getName());
			cgUI.setId(cg.getId());
			targetCatcherGroupList.add(cgUI);
		}

		// Source gets every service group whose name matches no target group. This test compares
		// names, while modifySelectedCatcher compares ids.
		Iterator<CatcherGroupValues> cgIter = catcherGroupList.iterator();
		while(cgIter.hasNext()) {
			boolean catcherGroupFound = false;
			CatcherGroupValues cgv = cgIter.next();
			Iterator<CatcherGroupUI> iter = targetCatcherGroupList.iterator();
			while(iter.hasNext()){
				CatcherGroupUI targetCatcherGroupName = iter.next();
				if(targetCatcherGroupName.getShortCGName().equals(cgv.getName())) {
					catcherGroupFound = true;
				}
			}
			if(!catcherGroupFound) {
				CatcherGroupUI cgui = new CatcherGroupUI();
				cgui.setShortCGName(cgv.getName());
				cgui.setId(cgv.getId());
				sourceCatcherGroupList.add(cgui);
			}
		}
	}
	
	/**
	 * Returns the id of the first queue whose service id equals serviceId and whose type is
	 * "MCAST". It returns "" when none matches, and also after a server error, which sets the page
	 * error flags instead of throwing.
	 */
	public String getQueueId(String serviceId){
		String queueId="";
		CurrentUser currentObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		try {
			ArrayList<QueueValues> qValues = DeviceManager.getInstance(currentObj.getAuthService().getUserName()).getQueues();
			for(QueueValues qv: qValues){
				if(qv.getServiceid().equals(serviceId) && qv.getType().equals("MCAST")){
					queueId=qv.getId();
					break;
				}
			}
		} catch (WSInvalidFilterException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		} catch (WSDatabaseException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		} catch (WSInvalidValueException e) {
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
		return queueId;
	}

	/**
	 * Converts shuttle items between strings and CatcherGroupUI objects. An empty string becomes
	 * null. Otherwise the text before the first colon is the short name and the rest is the id, so
	 * an id may contain colons but a name may not. A string with no colon throws from substring.
	 * The round trip works only if the value's toString gives this name:id form.
	 */
	public Converter getConvert() {
		return new Converter() {
			@Override
			public Object getAsObject(FacesContext context, UIComponent component, String value) {
				if(value.isEmpty())
					return null;
				int index = value.indexOf(":");
				CatcherGroupUI cgValues = new CatcherGroupUI();
				cgValues.setShortCGName(value.substring(0, index));
				cgValues.setId(value.substring(index+1,value.length()));
				return cgValues;
			}
			@Override
			public String getAsString(FacesContext context, UIComponent component, Object value) {
				return value.toString();
			}
		};

	}

	/**
	 * Builds the test package menu: "None" first, then packages whose provider name equals
	 * "TestPitch", sorted by name ascending. Each name serves as both value and label. It also
	 * refills packageValList, which scheduleTestPitch searches by name. It clears the page error
	 * flags on entry, so rendering this list wipes an error set earlier. Server errors set the
	 * flags again and return the items gathered so far.
	 */
	public List<SelectItem> getPackageList() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		list.add(new SelectItem("None", "None"));
		CurrentUser currentObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		packageValList.clear();
		exceptionThrown = false;
		exceptionMessage = "";
		try {
			FilterProperty pkgFilterProp = new FilterProperty();
			ArrayList<FilterProperty> pkgFilterList = new ArrayList<FilterProperty>();
			PackageFilter pkgFilter = new PackageFilter();
			pkgFilter.setAscending(true);
			pkgFilter.setIndex(1L);
			pkgFilter.setLimit(-1L);
			pkgFilter.setSortby(PackageSortByEnum.Name.getValue());
			pkgFilterProp.setFilterby(PackageFilterByEnum.ProviderName.getValue());
			pkgFilterProp.setFilteroperator("=");
			pkgFilterProp.setFilter("TestPitch");
			pkgFilterList.add(pkgFilterProp);
			pkgFilter.setFilterPropertyList(pkgFilterList);
			PackagesResult pResult = ContentManager.getInstance(currentObj.getAuthService().getUserName()).getPackages(pkgFilter);
			ArrayList<PackageValues> pkgResultList = pResult.getPackageValues();
			Iterator<PackageValues> temp = pkgResultList.iterator();
			while(temp.hasNext()) {
				PackageValues pv = temp.next();
				log.debug("Package Name = "+pv.getName());
				list.add(new SelectItem(pv.getName(), pv.getName()));
				packageValList.add(pv);
			}

		} catch (WSInvalidFilterException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		} catch (WSDatabaseException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		} catch (WSInvalidValueException e) {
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
		return list;
	}
	/**
	 * Checks only that the name is non-null and non-empty; a name of spaces passes. On failure it
	 * sets the page error so that modifySelectedCatcher can return null.
	 */
	public boolean validateCatcherDetails() {
		if(detailedCatcher.getName() == null || detailedCatcher.getName().isEmpty()) {
			exceptionThrown = true;
			exceptionMessage = Messages.getString("catcher_Name_Error");
			return false;
		}
		return true;
	}
	public void setSourceCatcherGroupList(
			List<CatcherGroupUI> sourceCatcherGroupList) {
		this.sourceCatcherGroupList = sourceCatcherGroupList;
	}
	public List<CatcherGroupUI> getSourceCatcherGroupList() {
		return sourceCatcherGroupList;
	}
	/**
	 * The shuttle's chosen target list lands here, and modifySelectedCatcher saves membership from
	 * it.
	 */
	public void setTargetCatcherGroupList(
			List<CatcherGroupUI> targetCatcherGroupList) {
		this.targetCatcherGroupList = targetCatcherGroupList;
	}
	
	public List<CatcherGroupUI> getTargetCatcherGroupList() {
		return targetCatcherGroupList;
	}
	
	public List<CatcherGroupUI> getOriginalCatcherGroupList() {
		return originalCatcherGroupList;
	}
	
	public void setOriginalCatcherGroupList(
			List<CatcherGroupUI> originalCatcherGroupList) {
		this.originalCatcherGroupList = originalCatcherGroupList;
	}
	public CatcherValues getDetailedCatcher() {
		return detailedCatcher;
	}
	/**
	 * Must be set before getSelectedCatcherDetails runs.
	 */
	public void setDetailedCatcher(CatcherValues detailedCatcher) {
		this.detailedCatcher = detailedCatcher;
	}
	public HtmlAjaxCommandButton getSaveBtn() {
		return saveBtn;
	}
	public void setSaveBtn(HtmlAjaxCommandButton saveBtn) {
		this.saveBtn = saveBtn;
	}
	public HtmlAjaxCommandButton getApproveBtn() {
		return approveBtn;
	}
	public void setApproveBtn(HtmlAjaxCommandButton approveBtn) {
		this.approveBtn = approveBtn;
	}
	public HtmlInputTextarea getCatcherComment() {
		return catcherComment;
	}
	public void setCatcherComment(HtmlInputTextarea catcherComment) {
		this.catcherComment = catcherComment;
	}
	public String getCatcherReplaceApprovalTxt() {
		return catcherReplaceApprovalTxt;
	}
	public void setCatcherReplaceApprovalTxt(String catcherReplaceApprovalTxt) {
		this.catcherReplaceApprovalTxt = catcherReplaceApprovalTxt;
	}
	public HtmlSelectOneRadio getSelectedReplacementCatcher() {
		return selectedReplacementCatcher;
	}
	public void setSelectedReplacementCatcher(
			HtmlSelectOneRadio selectedReplacementCatcher) {
		this.selectedReplacementCatcher = selectedReplacementCatcher;
	}
	public String[] getSelCatcherGroupIdList() {
		return selCatcherGroupIdList;
	}
	/**
	 * Holds the current group ids that getSelectedCatcherDetails fills in.
	 */
	public void setSelCatcherGroupIdList(String[] selCatcherGroupIdList) {
		this.selCatcherGroupIdList = selCatcherGroupIdList;
	}
	public String getCatcherDisplayName() {
		return catcherDisplayName;
	}
	public void setCatcherDisplayName(String catcherDisplayName) {
		this.catcherDisplayName = catcherDisplayName;
	}
	public HtmlSelectOneMenu getCatcherService() {
		return catcherService;
	}
	public void setCatcherService(HtmlSelectOneMenu catcherService) {
		this.catcherService = catcherService;
	}
	public HtmlSelectOneMenu getCatcherPrimaryContact() {
		return catcherPrimaryContact;
	}
	public void setCatcherPrimaryContact(HtmlSelectOneMenu catcherPrimaryContact) {
		this.catcherPrimaryContact = catcherPrimaryContact;
	}
	public HtmlSelectOneMenu getCatcherSecondarContact() {
		return catcherSecondarContact;
	}
	public void setCatcherSecondarContact(HtmlSelectOneMenu catcherSecondarContact) {
		this.catcherSecondarContact = catcherSecondarContact;
	}
	public void setCatcherGroupShuttleList(HtmlListShuttle catcherGroupShuttleList) {
		this.catcherGroupShuttleList = catcherGroupShuttleList;
	}
	public HtmlListShuttle getCatcherGroupShuttleList() {
		return catcherGroupShuttleList;
	}
	public HtmlOutputText getTestPackageTxt() {
		return testPackageTxt;
	}
	public void setTestPackageTxt(HtmlOutputText testPackageTxt) {
		this.testPackageTxt = testPackageTxt;
	}

	public void setTestPackages(HtmlSelectOneMenu testPackages) {
		this.testPackages = testPackages;
	}
	public HtmlSelectOneMenu getTestPackages() {
		return testPackages;
	}

	/**
	 * Set by the actions and list builders above; the page reads it together with
	 * getExceptionMessage.
	 */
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
}

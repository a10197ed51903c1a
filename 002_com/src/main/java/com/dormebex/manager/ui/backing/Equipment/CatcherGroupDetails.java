/*
 * Backs the page for creating and editing one Receiver Group, holding both the group's values and
 * the JSF components bound to the page. initCatcherGroupDetails prepares the add form, after which
 * addCatcherGroup stores a new group and showCatcherGroupDetails reloads every group and hands
 * them to the AllCatcherGroupDetails bean. getCatcherGroupDetails picks the group whose id is in
 * selectedCGIdtoEdit out of currCatcherGroupList for editing, and updateCatcherGroupDetails saves
 * it and returns to the summary page through redirectPageToCatcherGroupSelection. Failures are
 * caught per web service exception: the message goes into exceptionThrown and exceptionMessage for
 * the page. Connection and server-down errors navigate to "serverdownPage", and every other error
 * returns null so JSF redisplays the current view.
 */
package com.dormebex.manager.ui.backing.Equipment;

import com.dormebex.manager.CatcherGroup.CatcherGroupTypeEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupValues;
import com.dormebex.manager.CatcherGroup.CatcherGroupsResult;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.Service.ServiceValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSDuplicateException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidFilterValueException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSLinkObjectException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.WSException.WSValueNullException;
import com.dormebex.manager.ui.CatcherGroupUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;

import java.util.ArrayList;

import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.model.SelectItem;

import org.ajax4jsf.component.html.HtmlAjaxCommandButton;
import org.apache.log4j.Logger;

/**
 * Backing bean for the Receiver Group details page.
 * It is used to add and edit Receiver Groups.
 */
public class CatcherGroupDetails {
	private Logger log = Logger.getLogger( getClass() );

	//Jsf component for updating the Receiver Group details.
	private HtmlAjaxCommandButton addCGButton = new HtmlAjaxCommandButton();
	/**
	 * The add and update buttons are always toggled together by the init and edit methods, so
	 * exactly one of them is rendered at a time.
	 */
	private HtmlAjaxCommandButton updateCGButton = new HtmlAjaxCommandButton();
	private HtmlAjaxCommandButton editCatchersButton = new HtmlAjaxCommandButton();
	/**
	 * Service chooser for the group; it is enabled only in add mode, because an existing group's
	 * service is shown but cannot be changed here.
	 */
	private HtmlSelectOneMenu cgadd_ServiceFilter = new HtmlSelectOneMenu();
	/**
	 * Values the form binds to; replaced with a fresh object for adding, or with the matching list
	 * entry for editing.
	 */
	private CatcherGroupValues selectedCGtoEdit = new CatcherGroupValues();
	/**
	 * Groups searched by getCatcherGroupDetails and passed on to AllCatcherGroupDetails;
	 * showCatcherGroupDetails rebuilds it.
	 */
	private ArrayList<CatcherGroupUI> currCatcherGroupList = new ArrayList<CatcherGroupUI>();
	/**
	 * Id looked up in currCatcherGroupList by getCatcherGroupDetails; set through the
	 * selectedCatcherGroupId property.
	 */
	private String selectedCGIdtoEdit;
	private HtmlInputText cgNameInputText = new HtmlInputText();
	private ArrayList<SelectItem> serviceFilterList = new ArrayList<SelectItem>();
	/**
	 * Set to true by every failure and validation path in this class; only the setter clears it
	 * again.
	 */
	private boolean exceptionThrown = false;
	private String exceptionMessage = new String();
	private boolean showeditCatchers = false;			//display the edit catchers page
	private boolean dynamicRefresh = true;	//decides if the dynamic refresh button is enabled

	/**
	 * Id returned by the add request, which showCatcherGroupDetails passes on as the group to
	 * preselect.
	 */
	private String newCatcherGroupId;
		
	/**
	 * Both ids start as empty strings rather than null.
	 */
	public CatcherGroupDetails() {
		selectedCGIdtoEdit = new String();
		newCatcherGroupId = new String(); 
	}
	
	
	/**
	 * Leaves the details page without updating and returns to the Receiver Group summary.
	 */
	public String cancelCatcher() {
		log.debug("Entering cancelCatcher");
		
		log.debug("Exit cancelCatcher");
		// The cancel path saves nothing and goes straight to the summary page with a reloaded
		// list.
		return redirectPageToCatcherGroupSelection();
	}
	
	/** 
	 * This method is called when user creates a new Receiver Group.
	 * It sets the Jsf UI components for Adding the Receiver Group data.
	 */
	public void initCatcherGroupDetails() {
		
		//log the entry
		log.debug("Entered initCatcherGroupDetails");
		// A new, empty values object makes sure that no data from a group edited earlier carries
		// over into the add form.
		selectedCGtoEdit = new CatcherGroupValues();
		// Add mode: show Add, hide Update, and disable the edit-receivers button, since the group
		// has no id yet.
		addCGButton.setRendered(true);
		updateCGButton.setRendered(false);				
		editCatchersButton.setDisabled(true);
		// resetValue drops any value the components kept from an earlier request, so both fields
		// start out blank.
		cgadd_ServiceFilter.resetValue();
		cgNameInputText.resetValue();		
		cgadd_ServiceFilter.setDisabled(false);

		log.debug("Exit initCatcherGroupDetails");
	}
	
	
	/** 
	 * This method sets the Jsf Components for Editing Receiver Group details
	 * of the Receiver Group with the selected id.
	 */
	public void getCatcherGroupDetails() {
		
		//log the entry
		log.debug("Entered getCatcherGroupDetails");
		
		addCGButton.setRendered(false);
		updateCGButton.setRendered(true);
		editCatchersButton.setDisabled(false);
		cgadd_ServiceFilter.setDisabled(true);	
		
		//Get the Receiver Group Details from our backing Array list and for current Session.
		selectedCGtoEdit = null;
		// Linear search by id; if no entry matches, selectedCGtoEdit stays null and the service
		// menu keeps its earlier value.
		for (CatcherGroupUI tempcg : this.currCatcherGroupList) {
	        if (tempcg.getCatcherGroupValue().getId().equals(this.selectedCGIdtoEdit)){
				log.debug("Selected Receiver Group for details : " + tempcg.getCatcherGroupValue().getName());					
				this.selectedCGtoEdit = tempcg.getCatcherGroupValue();					
				// The service menu shows the group's service but stays disabled, so the service id
				// is only displayed in edit mode.
				cgadd_ServiceFilter.setValue(tempcg.getCatcherGroupValue().getServiceid());
				cgadd_ServiceFilter.setDisabled(true);
				break;
			}
	    }
		
		log.debug("Exiting getCatcherGroupDetails");
	} 
	
	
	/**
	* This function loads all Receiver Groups, hands them to the
	* AllCatcherGroupDetails bean with the newly added group selected
	* and returns the navigation outcome of the details page.
	*/
	public String showCatcherGroupDetails() {	
		// Debug with function name
		log.debug("Entered showCatcherGroupDetails");
		// Both beans are fetched by their managed-bean names; the CurrentUser's user name selects
		// the DeviceManager instance used for the request.
		AllCatcherGroupDetails allCatcherGrpDtls = (AllCatcherGroupDetails)JSFUtil.getManagedObject("AllCatcherGroupDetails");
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");

		//Get all the Receiver Groups from the db
		try {
			// Fetches every Receiver Group from the server, not only the one just added.
			CatcherGroupsResult cgresult = DeviceManager.getInstance( cuObj.getAuthService().getUserName() ).getCatcherGroups();
			
			ArrayList<CatcherGroupValues> cglist = cgresult.getCatcherGroupValuesList();
			currCatcherGroupList = new ArrayList<CatcherGroupUI>();
			
			for (CatcherGroupValues temp : cglist) {
				CatcherGroupUI cgObj = new CatcherGroupUI();		
				
				// The short name is the group name cut by CommonUtils.trimValue to a limit of 30,
				// for display in lists.
				cgObj.setShortCGName( CommonUtils.trimValue(temp.getName(), 30) );						
				
				cgObj.setCatcherGroupValue(temp);
				
				//set the images for the unicast or multicast
				if (temp.getIsUnicastPush()){
					// getIsUnicastPush picks both the image key and the bracketed label text, e.g.
					// a unicast group gets "unicast" and "(" + unicast message + ")".
					cgObj.setUnicastOrMulticastImage("unicast");
					cgObj.setUnicastorMulticastPitch("(" + Messages.getString("catcherGroupSelection_unicastCatcherGrpMsg") + ")");
				}else{
					cgObj.setUnicastOrMulticastImage("multicast");
					cgObj.setUnicastorMulticastPitch("(" + Messages.getString("catcherGroupSelection_noUnicastCatcherGrpMsg") + ")");
				}
						
				//Add the Receiver Group object to an array list
				currCatcherGroupList.add(cgObj);
				
			}
			
			// The setters must run before editCatchers so that it works with this list and the new
			// group's id; showeditCatchers is forced to false here.
			allCatcherGrpDtls.setCurrCatcherGroupList(currCatcherGroupList);
			allCatcherGrpDtls.setSelectedCGIdtoEdit(this.newCatcherGroupId);
			allCatcherGrpDtls.setShoweditCatchers(false);
			allCatcherGrpDtls.editCatchers();
			
			//redirect to allCatcherGroupsDetails page 
			return "allCatcherGroupDetailsPage";
		} catch (WSServerDownException e2) {
			exceptionThrown = true;
			exceptionMessage = e2.getMessage();
			log.error(e2.getMessage());
			// Server-down and connection errors are the only ones that leave the page; the rest
			// return null and show exceptionMessage in place.
			return "serverdownPage";
		} catch (WSConnectException e3){
			exceptionThrown = true;
			exceptionMessage = e3.getMessage();
			log.error(e3.getMessage());
			return "serverdownPage";
		} catch (WSInvalidFilterException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		} catch (WSDatabaseException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		} catch (WSInvalidValueException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		} catch (WSInvalidFilterValueException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		} catch (WSInvalidLoginException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		} finally{
			// Runs on every exit path, including the returns inside the catch blocks.
			log.debug("Exiting showCatcherGroupDetails");
		}
    }
	
	
	/**
	* This function hands the current state to the AllCatcherGroupDetails bean
	* and returns the navigation outcome of the details page.
	*/
    public String getAllCatcherGroupDetails() {
    	
		// Debug with function name
		log.debug("Entered getAllCatcherGroupDetails");
		// Unlike showCatcherGroupDetails, this makes no server request: it passes on the list,
		// selected id and flag held by this bean right now.
		AllCatcherGroupDetails allCatcherGrpDtls = (AllCatcherGroupDetails)JSFUtil.getManagedObject("AllCatcherGroupDetails");
		
		
		allCatcherGrpDtls.setCurrCatcherGroupList(currCatcherGroupList);
		allCatcherGrpDtls.setSelectedCGIdtoEdit(selectedCGIdtoEdit);
		allCatcherGrpDtls.setShoweditCatchers(showeditCatchers);
		// Called after the three setters so the target bean works with the state just passed to
		// it.
		allCatcherGrpDtls.editCatchers();
		
		log.debug("Exiting getAllCatcherGroupDetails");
		//redirect to allCatcherGroupsDetails page 
		return "allCatcherGroupDetailsPage";
	}
	
	
	/** 
	 * This method is called when user clicks on the Update 
	 * Receiver Group button.
	 * It validates the Receiver Group name and makes a web service request.
	 */
	public String updateCatcherGroupDetails() {
		//log the entry
		log.debug("Entering updateCatcherGroupDetails");

		// Validation happens before any server request: a null or zero-length name keeps the user
		// on the page with a localized message.
		if (selectedCGtoEdit.getName()==null|| selectedCGtoEdit.getName().length()==0) {
			// Puts the current name back into the input field so that it shows what was submitted.
			cgNameInputText.setValue(selectedCGtoEdit.getName());
			exceptionThrown = true;
			exceptionMessage = Messages.getString("catcherGroupSelection_catcherGrpNameNoEmptyTxt"); 
			// A null outcome makes JSF redisplay this page with the error message.
			return null; // stay on this page
		}else {		  
			// The finally block of this try writes the group name back into the name field after
			// every outcome, including a successful save and each caught exception.
			try {
				CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
				// Sends the whole selectedCGtoEdit object; the name and any other bound values are
				// saved together.
				DeviceManager.getInstance( cuObj.getAuthService().getUserName() ).updateCatcherGroup(selectedCGtoEdit);

				// On success the summary list is reloaded, so the renamed group shows up there.
				return redirectPageToCatcherGroupSelection();	
				
			} catch (WSDuplicateException e3) {
				exceptionThrown = true;
				exceptionMessage = e3.getMessage();
				log.error(e3.getMessage());
				return null;
			} catch (WSValueNullException e4) {
				exceptionThrown = true;
				exceptionMessage = e4.getMessage();
				log.error(e4.getMessage());
				return null;
			} catch (WSPermissionException e5) {
				exceptionThrown = true;
				exceptionMessage = e5.getMessage();
				log.error(e5.getMessage());
				return null;
			} catch (WSDatabaseException e6) {
				exceptionThrown = true;
				exceptionMessage = e6.getMessage();
				log.error(e6.getMessage());
				return null;
			} catch (WSInvalidValueException e7) {
				exceptionThrown = true;
				exceptionMessage = e7.getMessage();
				log.error(e7.getMessage());
				return null;
			} catch (WSLinkObjectException e8) {
				exceptionThrown = true;
				exceptionMessage = e8.getMessage();
				log.error(e8.getMessage());
				return null;
			} catch (WSInvalidLoginException e9) {
				exceptionThrown = true;
				exceptionMessage = e9.getMessage();
				log.error(e9.getMessage());
				return null;
			} catch (WSServerDownException e10) {
				exceptionThrown = true;
				exceptionMessage = e10.getMessage();
				log.error(e10.getMessage());
				// As with showCatcherGroupDetails, only server-down and connection failures
				// navigate away.
				return "serverdownPage";
			} catch (WSConnectException e11) {
				exceptionThrown = true;
				exceptionMessage = e11.getMessage();
				log.error(e11.getMessage());
				return "serverdownPage";
			}finally{
				//show the Receiver Group name in the name input field
				cgNameInputText.setValue(selectedCGtoEdit.getName());
			}
		}						
	}

	
	/**
	*	This function calls the CatcherGroupSelection methods for populating
	* 	the list of Receiver Groups in the summary page and navigates the
	*	application to the summary page.
	*/
	private String redirectPageToCatcherGroupSelection() {
		log.debug("Entering redirectPageToCatcherGroupSelection");
    	CatcherGroupSelection catcherGroupObj = 
    							(com.dormebex.manager.ui.backing.Equipment.CatcherGroupSelection)JSFUtil.getManagedObject("CatcherGroupSelection");		
		
		//Get all the Receiver Groups from the db
		String result = catcherGroupObj.populateCatcherGroupsList();
		
		log.debug("Exit from redirectPageToCatcherGroupSelection Screen");
		
		// populateCatcherGroupsList returns null when it has no other outcome to report, which
		// means go to the summary page; any non-null result, such as an error page, is passed
		// through unchanged.
		if (result == null) {
			return "catchergroupPage";
		}else {
			return result;
		}
	}
	
	
	/** 
	 * This method is called when user clicks on the Add Receiver Group button.
	 * It validates the Receiver Group name and makes a web service request.
	 */
	public String addCatcherGroup() {
		//log the entry
		log.debug("Entering addCatcherGroup");
		
		// An empty name falls through to the final return null, so no service request is made.
		if (selectedCGtoEdit.getName()==null || selectedCGtoEdit.getName().length()==0)
		{
			exceptionThrown = true;
			exceptionMessage = Messages.getString("catcherGroupSelection_catcherGrpNameNoEmptyTxt");
			log.error("Receiver Group name cannot be empty");
		} else {
	
			log.debug("New Receiver Group Name : " + selectedCGtoEdit.getName());
			// toString is called on the menu value, so this branch requires the service menu to
			// hold a selection.
			log.debug("New Receiver Group Service : " + this.cgadd_ServiceFilter.getValue().toString());
			// Groups created here are always of type Normal, and their service comes from the menu
			// rather than from the bound values.
			selectedCGtoEdit.setType(CatcherGroupTypeEnum.Normal.getValue());
			selectedCGtoEdit.setServiceid(cgadd_ServiceFilter.getValue().toString());
			 
	        //Make a web service request to add Receiver Group
		    try{
				CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
				DeviceManager dm = DeviceManager.getInstance( cuObj.getAuthService().getUserName() );
				this.newCatcherGroupId = dm.addCatcherGroup(selectedCGtoEdit);
				
				// The returned id is kept in newCatcherGroupId before navigating, because
				// showCatcherGroupDetails reads it to preselect the new group; its own outcome,
				// including an error page, becomes this method's outcome.
				log.debug("Receiver Group ID = " + this.newCatcherGroupId);
	
				//In order to keep the Receiver Groups list and the manageobject 
				//in sync we call the method for updating the list in session backing.
	
				// navigate to the details page
				return showCatcherGroupDetails();
			}catch (WSDuplicateException e1) {
				exceptionThrown = true;
				exceptionMessage = e1.getMessage();
				log.error(e1.getMessage());
				return null;
			}catch (WSValueNullException e2) {
				exceptionThrown = true;
				exceptionMessage = e2.getMessage();
				log.error(e2.getMessage());
				return null;
			}catch (WSPermissionException e3) {
				exceptionThrown = true;
				exceptionMessage = e3.getMessage();
				log.error(e3.getMessage());
				return null;
			}catch (WSDatabaseException e4) {
				exceptionThrown = true;
				exceptionMessage = e4.getMessage();
				log.error(e4.getMessage());
				return null;
			}catch (WSInvalidValueException e5) {
				exceptionThrown = true;
				exceptionMessage = e5.getMessage();
				log.error(e5.getMessage());
				return null;
			}catch (WSLinkObjectException e6) {
				exceptionThrown = true;
				exceptionMessage = e6.getMessage();
				log.error(e6.getMessage());
				return null;
			}catch (WSInvalidLoginException e7) {
				exceptionThrown = true;
				exceptionMessage = e7.getMessage();
				log.error(e7.getMessage());
				return null;
			}catch (WSServerDownException e8) {
				exceptionThrown = true;
				exceptionMessage = e8.getMessage();
				log.error(e8.getMessage());
				// A failure after the add succeeded is handled inside showCatcherGroupDetails, not
				// by these catch blocks.
				return "serverdownPage";
			}catch (WSConnectException e9){
				exceptionThrown = true;
				exceptionMessage = e9.getMessage();
				log.error(e9.getMessage());
				return "serverdownPage";
			}
		}
		
		//log the exit
		log.debug("Exiting addCatcherGroup");
		
		// Reached only by the empty-name branch, because every path of the try block returns.
		return null; // stay on this page
	}


	/**
     * This function rebuilds the Service list from the Services
     * of the current user each time it is called.
     * 
     * @return ArrayList
     */
    public ArrayList<SelectItem>  getServiceFilterList(){

    	// The same list instance is cleared and refilled on each call, so every call of this
    	// getter makes a new service request.
    	this.serviceFilterList.clear();
		
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		DeviceManager dm = DeviceManager.getInstance( cuObj.getAuthService().getUserName() );
		
    	// Populate the Service Selector Menu
		// Get the Services for the User
		try {
			// Each service becomes a SelectItem with the service id as value and its name as
			// label, in the order the server returns them.
			ArrayList<ServiceValues> services = dm.getServices();
			for ( int i = 0; i < services.size(); i++ ) {
				this.serviceFilterList.add( new SelectItem(services.get(i).getId(), services.get(i).getName()) );
			}
		}catch( Exception e ) {
			// Any failure is logged and reported to the page; the list then holds just the items
			// added before the failure, possibly none.
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			this.log.error( "In getServiceFilterList: " + e.getMessage(), e);
		}
	   	// The page always gets a list back, never null.
	   	return serviceFilterList;
    }

// Getters and Setters for the Web Components
    
    public HtmlAjaxCommandButton getAddCGButton() {
		return addCGButton;
	}


	public void setAddCGButton(HtmlAjaxCommandButton addCGButton) {
		this.addCGButton = addCGButton;
	}
    

	public HtmlAjaxCommandButton getUpdateCGButton() {
		return updateCGButton;
	}


	public void setUpdateCGButton(HtmlAjaxCommandButton updateCGButton) {
		this.updateCGButton = updateCGButton;
	}


	public HtmlAjaxCommandButton getEditCatchersButton() {
		return editCatchersButton;
	}


	public void setEditCatchersButton(HtmlAjaxCommandButton editCatchersButton) {
		this.editCatchersButton = editCatchersButton;
	}


	public HtmlSelectOneMenu getCgadd_ServiceFilter() {
		return cgadd_ServiceFilter;
	}


	public void setCgadd_ServiceFilter(HtmlSelectOneMenu cgadd_ServiceFilter) {
		this.cgadd_ServiceFilter = cgadd_ServiceFilter;
	}


	/**
	 * Bound by the page as the form's value object; in edit mode it is the same object stored in
	 * currCatcherGroupList.
	 */
	public CatcherGroupValues getSelectedCGtoEdit() {
		return selectedCGtoEdit;
	}


	public void setSelectedCGtoEdit(CatcherGroupValues selectedCGtoEdit) {
		this.selectedCGtoEdit = selectedCGtoEdit;
	}


	/**
	 * @return the currCatcherGroupList
	 */
	public ArrayList<CatcherGroupUI> getCurrCatcherGroupList() {
		return currCatcherGroupList;
	}


	/**
	 * @param catcherGroupId the selected Receiver Group id to set
	 */
	public void setSelectedCatcherGroupId(String catcherGroupId) {
		// The page property is named selectedCatcherGroupId while the field is selectedCGIdtoEdit;
		// this value should be set before getCatcherGroupDetails runs.
		this.selectedCGIdtoEdit = catcherGroupId;
	}
	
	public String getSelectedCatcherGroupId() {
		return this.selectedCGIdtoEdit;
	}


	/**
	 * @param currCatcherGroupList the currCatcherGroupList to set
	 */
	public void setCurrCatcherGroupList(ArrayList<CatcherGroupUI> currCatcherGroupList) {
		this.currCatcherGroupList = currCatcherGroupList;
	}


	public HtmlInputText getCgNameInputText() {
		return cgNameInputText;
	}


	public void setCgNameInputText(HtmlInputText cgNameInputText) {
		this.cgNameInputText = cgNameInputText;
	}


	/**
	 * Read by the page to decide whether to show exceptionMessage.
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
	
	
	public boolean isDynamicRefresh() {
		return dynamicRefresh;
	}
	
	
	public void setDynamicRefresh(boolean dynamicRefresh) {
		this.dynamicRefresh = dynamicRefresh;
	}


	/**
	 * The get prefix on this boolean defines the property name showeditCatchers;
	 * getAllCatcherGroupDetails passes its value on.
	 */
	public boolean getShoweditCatchers() {
		return showeditCatchers;
	}


	public void setShoweditCatchers(boolean showeditCatchers) {
		this.showeditCatchers = showeditCatchers;
	}


	/**
	 * @return the newCatcherGroupId
	 */
	public String getNewCatcherGroupId() {
		return newCatcherGroupId;
	}


	/**
	 * @param newCatcherGroupId the newCatcherGroupId to set
	 */
	public void setNewCatcherGroupId(String newCatcherGroupId) {
		// Overwritten by every successful addCatcherGroup call.
		this.newCatcherGroupId = newCatcherGroupId;
	}
}

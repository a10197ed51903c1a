/*
 * JSF backing bean that lists the active playlist of one catcher and lets the user hide or show
 * entries in it. A page sets catcherId and then calls populateCatcherPlayList, which looks up the
 * catcher and its active playlist through the DeviceManager for the current user's login and turns
 * each program into a UI row. removePackage and showPackage read packageIdToRemove, queue a
 * "hide:" or "show:" command for the catcher, clear the selection and reload the rows. Service
 * errors from those two actions are kept in exceptionThrown and exceptionMessage for the page to
 * display rather than being thrown.
 */
package com.dormebex.manager.ui.backing.Equipment;

import com.dormebex.manager.Catcher.CatcherValues;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.Playlist.ActivePlaylist;
import com.dormebex.manager.Playlist.ActiveProgramValues;
import com.dormebex.manager.Playlist.PlayListPackageStatusEnum;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.CatcherPlayListUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.util.JSFUtil;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class CatcherPlayList {
	
	private Logger log = Logger.getLogger(getClass());
	/**
	 * Rows shown on the page, replaced with a new list on each reload.
	 */
	private ArrayList<CatcherPlayListUI> catcherPlayList;
	private String catcherId;
	private String catcherName;
	private String callerPage;
	/**
	 * Error state set by removePackage and showPackage and read by the page through the getters.
	 */
	private boolean exceptionThrown;
	private String exceptionMessage;
	private String packageIndex;
	/**
	 * Selected program id, used by both the hide and the show action despite its name; null means
	 * nothing is selected.
	 */
	private String packageIdToRemove;

	/**
	 * Strings start empty so getters return non-null values before any load; packageIdToRemove
	 * stays null, which the hide and show actions treat as no selection.
	 */
	public CatcherPlayList(){
		catcherPlayList = new ArrayList<CatcherPlayListUI>();
		catcherId = new String();
		catcherName = new String();
		callerPage = new String();
		exceptionThrown = false;
		exceptionMessage = new String();
		packageIndex = new String();
	}
	
	/**
	 * catcherId must be set first. Unlike the hide and show actions, this method passes every
	 * service exception up to its caller.
	 */
	public void populateCatcherPlayList() throws
	WSPermissionException, WSDatabaseException, WSInvalidValueException,
	WSInvalidFilterException, WSInvalidLoginException, WSServerDownException, WSConnectException{		
		log.debug("Entering populateCatcherPlayList");
		CurrentUser currentObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser"); 
		
		ActivePlaylist activePlayList = DeviceManager.getInstance(currentObj.getValue().getLogin()).getActivePlaylist(catcherId);
		
		//display the name of the catcher
		
		CatcherValues cValues = DeviceManager.getInstance(currentObj.getValue().getLogin()).getCatcher(catcherId);
		catcherName=cValues.getName();
		// Building a fresh list makes a reload replace the old rows instead of appending to them.
		catcherPlayList = new ArrayList<CatcherPlayListUI>();
		
		ArrayList<ActiveProgramValues> playList =activePlayList.getActiveProgramValuesList();
		
		// A null program list from the service leaves the table empty.
		if(playList!=null){
			for(ActiveProgramValues file:playList){
				CatcherPlayListUI fileDetails = new CatcherPlayListUI();
				fileDetails.setPackageId(file.getProgramId());
				fileDetails.setPackageIndex(file.getPosition());
				fileDetails.setPackageName(file.getName());
				fileDetails.setStatus(file.getStatus().getValue());
				// Only the Visible status gets the green play icon. Any other status, such as a
				// hidden program, gets the red stop icon.
				if(fileDetails.getStatus().equals(PlayListPackageStatusEnum.Visible.getValue()))
					fileDetails.setImageValue("play_green.png");
				else
					fileDetails.setImageValue("stop_red.png");
				catcherPlayList.add(fileDetails);
			}
		}
		
		log.info("Exiting populateCatcherPlayList");
	}
	
	/**
	 * Reloads the CatcherApproval bean's list and uses the outcome it returns; a null outcome
	 * falls back to "catcherApprovalPage".
	 */
	private String showCatcherApproval(){
		log.debug("Entering showCatcherApproval");
		CatcherApproval catcherObj= (CatcherApproval)JSFUtil.getManagedObject("CatcherApproval");
		
		String result = catcherObj.populateCatcherList();
		log.debug("Exit from redirectPageToCatcher Screen");
		if(result==null)
			return "catcherApprovalPage";
		return result;
	
	}
	
	public void removePackage(){
		log.debug("Entering removePackage");
		CurrentUser currentObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
		
		// With no selection, only a debug line is logged, and the previous error state is left
		// unchanged.
		if(packageIdToRemove!=null){
			Boolean cancelSuccessfully = false;
			String argument = "hide:" + packageIdToRemove;
			// Clearing the error state first keeps an earlier failure from being shown again after
			// this attempt.
			exceptionThrown = false;
			exceptionMessage = new String();
			
			try {
				// The returned flag is only logged. Whether it is true or false, the selection is
				// cleared and the list is reloaded.
				cancelSuccessfully = DeviceManager.getInstance(currentObj.getValue().getLogin()).addCommand(catcherId, argument);
				if(cancelSuccessfully)
					log.debug("Package successfully removed from the playList: "+packageIdToRemove);
				else
					log.debug("Package failed to removed from the playlist: "+packageIdToRemove);
				
				//set the package id to remove to null.
				packageIdToRemove=null;
				
				//loads the values after this removal.
				populateCatcherPlayList();
				
			} catch (WSConnectException e) {
				// All seven service exceptions, including any thrown by the reload, are handled
				// the same way here. The message is kept for the page and the selection stays set,
				// so the action can be retried.
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
			} catch (WSInvalidLoginException e) {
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
			} catch (WSServerDownException e) {
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
			} catch (WSInvalidFilterException e) {
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
			} catch (WSPermissionException e) {
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
			}	
		}else
			log.debug("Please select a Package to remove.");
		
		log.debug("Exiting removePackage");
	}
	
	/**
	 * Mirror of removePackage that sends "show:" plus the selected id to make the program visible
	 * again.
	 */
	public void showPackage(){
		log.debug("Entering showPackage");
		CurrentUser currentObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
		
		if(packageIdToRemove!=null){
			Boolean cancelSuccessfully = false;
			String argument = "show:" + packageIdToRemove;
			exceptionThrown = false;
			exceptionMessage = new String();
			
			try {
				// For example, a selected id "42" queues the command "show:42" for the current
				// catcherId.
				cancelSuccessfully = DeviceManager.getInstance(currentObj.getValue().getLogin()).addCommand(catcherId, argument);
				if(cancelSuccessfully)
					log.debug("Package successfully visible in the playlist "+packageIdToRemove);
				else
					log.debug("Package failed to show in the playlist "+packageIdToRemove);
				
				//set the package id to remove to null.
				packageIdToRemove=null;
				
				//loads the values after this change.
				populateCatcherPlayList();
			} catch (WSConnectException e) {
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
			} catch (WSInvalidLoginException e) {
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
			} catch (WSDatabaseException e) {
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
			} catch (WSInvalidFilterException e) {
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
			} catch (WSServerDownException e) {
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
			} catch (WSInvalidValueException e) {
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
			} catch (WSPermissionException e) {
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
			}	
		}else 
			log.debug("Please select a Package to show.");
			
		log.debug("Exiting showPackage");
	}
	
	/**
	 * Navigation action for the back button. It always returns the catcher approval outcome.
	 */
	public String showCallerPage(){
		return showCatcherApproval();
	}
	
	public ArrayList<CatcherPlayListUI> getCatcherPlayList() {
		return catcherPlayList;
	}
	public void setCatcherPlayList(ArrayList<CatcherPlayListUI> catcherPlayList) {
		this.catcherPlayList = catcherPlayList;
	}
	public String getCatcherId() {
		return catcherId;
	}
	public void setCatcherId(String catcherId) {
		this.catcherId = catcherId;
	}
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
	public void setCallerPage(String callerPage) {
		this.callerPage = callerPage;
	}
	public String getCatcherName() {
		return catcherName;
	}
	/**
	 * Despite its name, this setter writes catcherName, the value that getCatcherName returns.
	 */
	public void setPackageName(String catcherName) {
		this.catcherName = catcherName;
	}

	public String getPackageIdToRemove() {
		return packageIdToRemove;
	}

	/**
	 * Set by the page before it calls removePackage or showPackage. Each call clears the selection
	 * once the command has been sent.
	 */
	public void setPackageIdToRemove(String packageIdToRemove) {
		this.packageIdToRemove = packageIdToRemove;
	}
}

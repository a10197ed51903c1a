/*
 * Backs the export page where a user copies queued content packages onto removable drives attached
 * to live sender hosts. initPage rebuilds everything in a fixed order: live senders by IP, then
 * each sender's drives by hostname, then the export queue as display rows. Picking a drive records
 * its free space and preselects packages that fit. Checkbox changes re-total the selection against
 * that space, and export starts one export per ticked row. Package selections survive reloads in a
 * map keyed by package id, and every server failure is turned into the
 * exceptionThrown/exceptionMessage pair instead of being thrown.
 */
package com.dormebex.manager.ui.backing.ContentManagement;

import com.dormebex.manager.Common.UFileSystem;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.ExportImportManager.ExportImportManager;
import com.dormebex.manager.Package.PackageExport;
import com.dormebex.manager.Package.PackageExportStateEnum;
import com.dormebex.manager.Queue.PitcherValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSContentException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSObjectStateException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.PackageExportUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;

public class ExportContent {
	/**
	 * Holds the most recent root listing of the selected host, replaced on every real device
	 * selection.
	 */
	private ArrayList<UFileSystem> UFileSystemList = new ArrayList<UFileSystem>();
	ArrayList<PackageExportUI>    packageExportUIList;
	private ArrayList<UFileSystem> removableDeviceList = new ArrayList<UFileSystem>();
	/**
	 * Package id to row for every ticked package. It is never recreated by initPage, so
	 * populatePackagesQueuedForExport uses it to re-tick rows after a reload.
	 */
	private HashMap<String,PackageExportUI> selectedPackageMap = new HashMap<String,PackageExportUI>();
	/**
	 * Resolved IP address to sender, holding only senders that are alive and whose hostname
	 * resolves; a later sender resolving to the same IP replaces an earlier one.
	 */
	private HashMap<String,PitcherValues> pitcherMap;
	/**
	 * Hostname to that sender's drives, with C: and D: filtered out; getRemovableDeviceList builds
	 * the drop-down from it.
	 */
	private HashMap<String,ArrayList<UFileSystem>> removableDeivceMap;
	/**
	 * Bound drop-down whose value exportSelectedPackages puts back to the "None###None" entry
	 * after a successful export.
	 */
	private HtmlSelectOneMenu selDevice = new HtmlSelectOneMenu();
	private String                 totalSelectedPackageSize;
	private String                 sizeOnDiskAfterSelection;
	/**
	 * Raw free space of the selected drive as browseFiles reports it, before formatting;
	 * checkBoxSelectEvent subtracts selected package sizes from it.
	 */
	private long 		remainingSize;                 	
	private String                 totalDiskSize;
	private String                 diskFreeSpace;
	private String                 selectedPackageId;
	private String                 selectedDeviceName;
	private String                 selectedHostName;
	/**
	 * Set to true by every catch block; in this class only setExceptionThrown sets it back to
	 * false.
	 */
	private boolean                exceptionThrown;
	private String                 exceptionMessage;
	private boolean                validDriveSelected;
	private String                 packageIdToRemove;
	private boolean                selectAllPackages;
	private boolean 			   devicePopulated;
	/**
	 * Bound output for the no-space warning; initPage and checkBoxSelectEvent blank it, and
	 * checkBoxSelectEvent sets its red bold style.
	 */
	private HtmlOutputText 		   uploadErrorMsg = new HtmlOutputText();
	// Logging Mechanism
	private Logger log = Logger.getLogger(this.getClass());
	
	
	
	/**
	 * Resets the page state and reloads the active senders, their removable
	 * devices and the packages queued for export.
	 * 
	 * @throws WSInvalidLoginException 
	 * @throws WSServerDownException 
	 * @throws WSConnectException 
	 * @throws WSDatabaseException 
	 * @throws MalformedURLException 
	 * @throws WSContentException 
	 * @throws ServiceException 
	 */
	public void initPage() throws WSInvalidLoginException, WSServerDownException, WSConnectException, WSDatabaseException, MalformedURLException, WSContentException, ServiceException{	
		// New collections are made on every call so the populate steps below can simply add to
		// them without keeping stale rows or hosts.
		packageExportUIList = new ArrayList<PackageExportUI>();
		pitcherMap = new HashMap<String,PitcherValues>();
		removableDeivceMap = new HashMap<String,ArrayList<UFileSystem>>();
		uploadErrorMsg.setValue("");
		// Must come before getDeviceList, which iterates pitcherMap to learn which hosts to
		// browse.
		getActivePitchers();
		getDeviceList();
		// Rows are rebuilt from the server queue, and their ticks are restored from
		// selectedPackageMap.
		populatePackagesQueuedForExport();	
	}
	
	
	public void removePackage(){
		
		log.debug("Entering removePackage");
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		ContentUI contentUI =  (ContentUI) JSFUtil.getManagedObject("ContentUI");
		// With no id set, nothing is cancelled and the page is not reloaded.
		if(packageIdToRemove !=null){
			Boolean cancelSuccessfully = false;
			try {
				// The boolean result is only logged, so the row is removed from ContentUI and the
				// selection map whether or not the cancel succeeded.
				cancelSuccessfully = ExportImportManager.getInstance(cuObj.getAuthService().getUserName()).cancelPackageExport(packageIdToRemove);
				contentUI.setSelectedPkgIdToRemove(packageIdToRemove);
				contentUI.removeSelectedPackage();	
				selectedPackageMap.remove(packageIdToRemove);
				if(cancelSuccessfully){
					log.debug("Package successfully removed from the queue: " + packageIdToRemove);
				}else{
					log.debug("Package failed to removed from the queue: " + packageIdToRemove);
				}
				// Cleared before the reload, so a second call without setting a new id does
				// nothing.
				packageIdToRemove = null;
				// Reloads senders, drives and the queue so the cancelled package disappears from
				// the table.
				initPage();
			} catch(WSConnectException e){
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
			} catch (MalformedURLException e) {
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
			} catch (WSServerDownException e) {
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
			} catch (WSContentException e) {
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
			} catch (ServiceException e) {
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
			}
		}else{
			log.debug("Please select a Package to remove.");
		}
		log.debug("Exiting removePackage");
	}


	public void populatePackagesQueuedForExport() throws WSInvalidLoginException, WSServerDownException, WSConnectException, WSDatabaseException{
		log.debug("Entering populatePackagesQueuedForExport");
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		ArrayList<PackageExport> packagesList = ExportImportManager.getInstance(cuObj.getAuthService().getUserName()).getPackageExports();
		// Rows are appended to the current list, which relies on initPage having just replaced it
		// with an empty one.
		for(PackageExport temp:packagesList){
			PackageExportUI peUI = new PackageExportUI(); 
			peUI.setPackageSize(CommonUtils.convertToKbMbOrGb(temp.getSize()));
			peUI.setPackageExport(temp);
			peUI.setPendingTime(CommonUtils.convertToHoursMinutesSeconds(temp.getTimeremaining()));
			// Keeps a package ticked across reloads if it was ticked before, matched by package
			// id.
			peUI.setIsSelected(selectedPackageMap.containsKey(temp.getPackageid()));
			// Maps export state to a row colour: Complete green, Failed red, Queued orange,
			// Waiting or Exporting blue; any other state leaves the colour unset.
			if(temp.getStatus()== PackageExportStateEnum.Complete ){
				peUI.setStatusColor("Green");
			}else if(temp.getStatus()== PackageExportStateEnum.Failed){
				peUI.setStatusColor("Red");
			}else if(temp.getStatus()== PackageExportStateEnum.Queued){
				peUI.setStatusColor("Orange");
			}else if(temp.getStatus()== PackageExportStateEnum.Waiting ||temp.getStatus()== PackageExportStateEnum.Exporting){
				peUI.setStatusColor("Blue");
			}
			packageExportUIList.add(peUI);
		}
		log.debug("Exiting populatePackagesQueuedForExport");
	}

	public String exportSelectedPackages(){
		log.debug("Entering exportSelectedPackages");		
		try {
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			// Each ticked row is sent as its own export request to the host and drive chosen in
			// deviceSelectEvent, with the shared web-service timeout.
			for(PackageExportUI selcontent:packageExportUIList){ 
				Boolean exportSuccessfully = false;
				if(selcontent.getIsSelected()){
					// The hostname from the drop-down value is resolved to an IP here, the same
					// way getActivePitchers resolves senders.
					exportSuccessfully = ExportImportManager.getInstance(cuObj.getAuthService().getUserName()).startPackageExport(CommonUtils.getHostIpAddress(selectedHostName), selcontent.getPackageExport().getPackageid(), selectedDeviceName, CommonUtils.getZbandWSTimeOut());					
					if(exportSuccessfully){
						log.debug("Package exported successfully: "+ selcontent.getPackageExport().getPackageName());
						// A started package is unticked in the map only; its row flag stays set
						// until the next reload rebuilds the rows.
						selectedPackageMap.remove(selcontent.getPackageExport().getPackageid());						
						// Resetting the drive and summary labels after each success makes the user
						// choose a drive again before the next export.
						selDevice.setValue("None###None");
						totalSelectedPackageSize = "";                
						sizeOnDiskAfterSelection = Messages.getString("exportUI_sizeOnDiskAfterSelectionTxt");
						diskFreeSpace            = Messages.getString("exportUI_diskFreeSpaceTxt");		
					}else{
						log.debug("Package failed to export: "+ selcontent.getPackageExport().getPackageName());
					}
				}				
			}
		} catch (WSInvalidLoginException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		} catch (WSServerDownException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		} catch (WSConnectException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		} catch (WSObjectStateException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		} catch (WSPermissionException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		} catch (WSContentException e) {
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
		} catch (MalformedURLException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		} catch (ServiceException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}			
		log.debug("Exiting exportSelectedPackages");		
		return null;
	}

	public void clearCompletedPackage(){
		log.debug("Entering clearCompletedExport");
		String status = "";
		try{
			ContentUI contentUI =  (ContentUI) JSFUtil.getManagedObject("ContentUI");
			// Iterates the list as it was at the start, because each removePackage call ends in
			// initPage, which puts a new list in the field without changing this one.
			for (PackageExportUI selcontent : packageExportUIList) {
				status=selcontent.getPackageExport().getStatus().getValue();
				// Matches the status value "Complete" without regard to case; only those rows are
				// cancelled and removed.
				if(!status.equals("") && status != null && status.equalsIgnoreCase("Complete")){ 
					// removePackage reads its target from this field, so it must be set before
					// each call.
					this.setPackageIdToRemove(selcontent.getPackageExport().getPackageid());
					removePackage();
					contentUI.setSelectedPkgIdToRemove(selcontent.getPackageExport().getPackageid());
					contentUI.removeSelectedPackage();				
					selectedPackageMap.remove(selcontent.getPackageExport().getPackageid());
				}				

			} 
			// A final reload so the table reflects every removal made in the loop.
			initPage();
		} catch (MalformedURLException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		}catch (WSInvalidLoginException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		}catch (WSServerDownException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		}catch (WSConnectException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		} catch (WSDatabaseException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		} catch (WSContentException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		} catch (ServiceException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		}
		log.debug("Exiting clearCompletedExport");
	}

	/**
	 * Handles a change of the selected device. The value has the form
	 * "deviceName###hostName". For a real device its free and total space are
	 * looked up and packages are preselected to fit; for "None" the selection
	 * is cleared.
	 */
	public void deviceSelectEvent(ValueChangeEvent event) {
		log.debug("Entering deviceSelectEvent");
		// The value has the form "deviceName###hostName" and must contain the separator, since
		// both parts are read. The "None###None" entry gives name "None" and host "None".
		String selectedDeviceValue = event.getNewValue().toString();
		log.debug("selectedDeviceValue: "+ selectedDeviceValue);
		String[] str = selectedDeviceValue.split("###");
		this.selectedDeviceName = str[0];
		this.selectedHostName   = str[1];
		try {			
			// Only a real drive name reaches the server; empty or "None" takes the clearing branch
			// below.
			if(selectedDeviceName != null &&!selectedDeviceName.equals("") && !selectedDeviceName.equalsIgnoreCase("None")){
				this.validDriveSelected = true;
				CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
				// Lists the root of the chosen host, and the drive is then found by name in that
				// listing, because the cached removableDeivceMap entries are not used for sizes.
				UFileSystemList = ExportImportManager.getInstance(cuObj.getAuthService().getUserName()).browseFiles(CommonUtils.getHostIpAddress(selectedHostName),"",CommonUtils.getZbandWSTimeOut());
				Iterator<UFileSystem> iter = UFileSystemList.iterator();
				while(iter.hasNext()){
					UFileSystem file = new UFileSystem();
					file = iter.next();					
					// Names match without regard to case. For the matching drive its free space
					// drives preselection and becomes remainingSize for later checkbox checks.
					if(file.getName().equalsIgnoreCase(selectedDeviceName)){			
						selectPackagesByDefault(file.getFreespace());
						this.setDiskFreeSpace(CommonUtils.convertToKbMbOrGb(file.getFreespace()));
						this.setTotalDiskSize(CommonUtils.convertToKbMbOrGb(file.getSize()));
						this.remainingSize = file.getFreespace();
					}
				}
			}else{
				this.setDiskFreeSpace("");
				this.setTotalDiskSize("");
				this.validDriveSelected = false;
				totalSelectedPackageSize = "";
				sizeOnDiskAfterSelection = "";
				// Choosing None unticks every row and empties the selection map, so nothing stays
				// queued for a drive that is no longer chosen.
				for(PackageExportUI pList:packageExportUIList){
					pList.setIsSelected(false);
				}
				selectedPackageMap.clear();
				log.debug("Selected None in device");
			}
		} catch (MalformedURLException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		}catch (WSContentException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		}catch (WSInvalidLoginException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		}catch (WSServerDownException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		}catch (WSConnectException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		}catch (WSDatabaseException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		}catch (ServiceException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
		}
		log.debug("Exiting deviceSelectEvent");
	}	

	/**
	 * First-fit preselection in list order: a package is ticked if the running total still fits in
	 * freespace, else it is unticked and its size taken back out of the total. With freespace 100
	 * and sizes 60, 50, 30: 60 is ticked (total 60), 50 would make 110 so it is unticked (total
	 * back to 60), 30 is ticked (total 90), leaving 10.
	 */
	private void selectPackagesByDefault(Long freespace) throws WSInvalidLoginException, WSServerDownException, WSConnectException, WSDatabaseException {
		log.debug("Entering selectePackagesByDefault");
		ArrayList<PackageExportUI>  tempList =  new ArrayList<PackageExportUI>();
		// tempList refers to the same list as packageExportUIList, so the ticks below change the
		// page rows directly.
		tempList  = packageExportUIList;
		long pkgSize=0;
		long totalSize = 0;
		for(PackageExportUI pList:tempList){			
			pkgSize   = pList.getPackageExport().getSize();
			totalSize+= pkgSize;
			// A package that exactly fills the remaining space (total equal to freespace) is still
			// ticked.
			if(totalSize <= freespace && pkgSize <= freespace){
				pList.setIsSelected(true);
				selectedPackageMap.put(pList.getPackageExport().getPackageid(), pList);
			}else{
				pList.setIsSelected(false);
				selectedPackageMap.remove(pList.getPackageExport().getPackageid());
				totalSize -= pkgSize;
			}			
		}
		// When the selection fills the drive exactly, the space-after label is left blank rather
		// than showing zero.
		if((freespace - totalSize)> 0){
			this.sizeOnDiskAfterSelection = CommonUtils.convertToKbMbOrGb(freespace - totalSize);
		}else{
			this.sizeOnDiskAfterSelection = "";
		}
		this.totalSelectedPackageSize = CommonUtils.convertToKbMbOrGb(totalSize);
		this.packageExportUIList = tempList;
		log.debug("Exiting selectePackagesByDefault");	
	}


	public void getActivePitchers() throws WSInvalidLoginException, WSServerDownException, WSConnectException{
		log.debug("Entering getActivePitchers");
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		ArrayList<PitcherValues> pitcherValues = DeviceManager.getInstance(cuObj.getAuthService().getUserName()).getPitcherValues();
		String ip = "";
		
		log.debug("Number of Senders Found: "+ pitcherValues.size() );
		
		// Only senders reported alive with a hostname that resolves to a non-empty IP are kept;
		// the rest are logged and skipped.
		for (PitcherValues pv : pitcherValues) {
			log.debug("Sender HostName: "+ pv.getHostname() );
			if (pitcherValues.size() >= 1) {
				if (pv.getAlive()) {
					ip = CommonUtils.getHostIpAddress(pv.getHostname());
					if(ip != null && !ip.equals("")){
						pitcherMap.put(ip, pv);
					}else{
						log.debug(pv.getHostname()+" entry does not found in the hosts file");
					}
				}//end pv alive condition
				else {
					log.debug(pv.getHostname()+" Sender is not alive");
				}
			}//end pitchervalues size condition
			else {
				log.debug("Sender not found");
			}
		}
		log.debug("Exiting getActivePitchers");
	}

	public void getDeviceList() throws MalformedURLException, WSContentException, WSInvalidLoginException, WSServerDownException, WSConnectException, ServiceException {
		log.debug("Entering getDeviceList");
		ArrayList<UFileSystem> tempList =  new ArrayList<UFileSystem>();
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		String ip = "";
		String hostname = "";
		// Walks every live sender from pitcherMap, browsing its root listing by IP but storing its
		// drives under the sender's hostname.
		Set set = pitcherMap.entrySet();
		Iterator i = set.iterator();
		while(i.hasNext()){
			Map.Entry me = (Map.Entry)i.next();
			ip         = (String) me.getKey();			
			PitcherValues pv = (PitcherValues) me.getValue();			
			hostname = pv.getHostname();
			try {
				tempList = ExportImportManager.getInstance(cuObj.getAuthService().getUserName()).browseFiles(ip,"",CommonUtils.getZbandWSTimeOut());
				log.debug("Device List Size: "+ tempList.size());
				ArrayList<UFileSystem> driveList =  new ArrayList<UFileSystem>();
				for(UFileSystem file:tempList){
					log.debug("File Name: "+ file.getName());
					//TODO this is hard coded 
					if(file.getName().equalsIgnoreCase("C:") || file.getName().equalsIgnoreCase("D:")){
						log.debug("Ignoring the hard disk drive " + file.getName());
					}else{
						driveList.add(file);
					}					
				}
				removableDeivceMap.put(hostname, driveList);	
			} catch (WSConnectException e) {
				log.debug(e.getClass().getName() + " : " + e.getMessage());
			}
		}//end of hostmaps iterator 
		log.debug("Exiting getDeviceList");
	}	

	public List<SelectItem> getRemovableDeviceList() {
		log.debug("Entering getRemovableDeviceList");
		List<SelectItem> list = new ArrayList<SelectItem>();
		// The first entry is always the empty-label "None###None" choice that deviceSelectEvent
		// treats as clearing the selection.
		list.add(new SelectItem("None###None",""));
		try {
			String hostname = "";
			ArrayList<UFileSystem> uList = new ArrayList<UFileSystem>();
			Set s = removableDeivceMap.entrySet();
			Iterator ii = s.iterator();
			while(ii.hasNext()){
				Map.Entry mm= (Map.Entry)ii.next();
				hostname = (String) mm.getKey();				
				uList = (ArrayList<UFileSystem>)mm.getValue();
				Iterator iter = uList.iterator();				
				while(iter.hasNext()){
					UFileSystem file  = (UFileSystem)iter.next();
					// Each value joins drive name and hostname with "###", the format
					// deviceSelectEvent splits. For drive E: labelled USB on host h1 the value is
					// "E:###h1" and the label "E: [USB - h1 ]".
					list.add(new SelectItem(file.getName()+"###"+hostname, file.getName()+" ["+file.getLabel()+" - "+hostname+" ]"));
				}
			}			
			log.debug("Exiting getRemovableDeviceList");
		} catch (Exception e) {
			log.error("In getRemovableDeviceList: "+ e.getMessage(), e);
			list.add(new SelectItem("None###None",""));
		}
		return list;
	}

	/**
	 * This method should check if the package size is changed, after the list is populated initially
	 * and there can't be any more files selected if the package size becomes bigger then the available 
	 * free space on the selected device.
	 */
	public void checkBoxSelectEvent(){
		log.debug("Entering checkBoxSelectEvent");
		long totalSize = 0; 
		long remainingDiskSize = 0;
		boolean selected = false;
		uploadErrorMsg.setStyle("color:red;font-weight:bold");
		uploadErrorMsg.setValue("");

		for(PackageExportUI selcontent:packageExportUIList){ 
			// Unticked rows are dropped from the map and add nothing to the total.
			if(!selcontent.getIsSelected()){
				selectedPackageMap.remove(selcontent.getPackageExport().getPackageid());
				continue;
			}else{
				selected = true;
			}

			totalSize          += selcontent.getPackageExport().getSize(); 
			// Space is measured against remainingSize from the last real drive selection, not
			// against a fresh server query.
			remainingDiskSize   = remainingSize - totalSize ;	
			// Zero or less left rejects the row, so exactly filling the drive is refused here
			// although selectPackagesByDefault allows it. With remainingSize 100 and ticked sizes
			// 40 then 60: 40 leaves 60, 60 leaves 0, so the second row is unticked.
			if(remainingDiskSize <= 0){
				/**
				 * check updated space against selected flag
				 */
				selcontent.setIsSelected(false);
				selectedPackageMap.remove(selcontent.getPackageExport().getPackageid());
				uploadErrorMsg.setValue(Messages.getString("exportUI_noSpaceMsg"));
				sizeOnDiskAfterSelection = "";				
				// The row's size is taken back out of the total, so each later ticked row is kept
				// only if it still fits, as in selectPackagesByDefault.
				totalSize -= selcontent.getPackageExport().getSize();
				continue;
			}else{
				this.sizeOnDiskAfterSelection = CommonUtils.convertToKbMbOrGb(remainingDiskSize);
				totalSelectedPackageSize      = CommonUtils.convertToKbMbOrGb(totalSize);
				selcontent.setIsSelected(true);
				selectedPackageMap.put(selcontent.getPackageExport().getPackageid(), selcontent);
			}
		}
		
		// With nothing ticked the summary labels are blanked instead of left at their last values.
		if(!selected){
			totalSelectedPackageSize = "";
			sizeOnDiskAfterSelection = "";
		}
		log.debug("Exiting checkBoxSelectEvent");
	}
	
	public void selectAllPackagesEvent(){
		log.debug("Entering selectAllPackagesEvent");
		log.debug("Exiting selectAllPackagesEvent");
	}

	public HtmlSelectOneMenu getSelDevice() {
		return selDevice;
	}


	public void setSelDevice(HtmlSelectOneMenu selDevice) {
		this.selDevice = selDevice;
	}


	public void setRemovableDeviceList(ArrayList<UFileSystem> removableDeviceList) {
		this.removableDeviceList = removableDeviceList;
	}


	public String getSelectedPackageId() {
		return selectedPackageId;
	}


	public void setSelectedPackageId(String selectedPackageId) {
		this.selectedPackageId = selectedPackageId;
	}


	public String getSelectedDeviceName() {
		return selectedDeviceName;
	}


	public void setSelectedDeviceName(String selectedDeviceName) {
		this.selectedDeviceName = selectedDeviceName;
	}


	/**
	 * Returns the live list, so changes the page makes to row ticks are seen by
	 * checkBoxSelectEvent and exportSelectedPackages.
	 */
	public ArrayList<PackageExportUI> getPackageExportUIList() {
		return packageExportUIList;
	}


	public void setPackageExportUIList(ArrayList<PackageExportUI> packageExportUIList) {
		this.packageExportUIList = packageExportUIList;
	}


	public String getTotalDiskSize() {
		return totalDiskSize;
	}


	public void setTotalDiskSize(String totalDiskSize) {
		this.totalDiskSize = totalDiskSize;
	}


	public String getDiskFreeSpace() {
		return diskFreeSpace;
	}


	public void setDiskFreeSpace(String diskFreeSpace) {
		this.diskFreeSpace = diskFreeSpace;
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


	/**
	 * The getter uses the get prefix rather than is, so the page binds to it as a plain property.
	 */
	public boolean getValidDriveSelected() {
		return validDriveSelected;
	}


	public void setValidDriveSelected(boolean validDriveSelected) {
		this.validDriveSelected = validDriveSelected;
	}
	public void setTotalSelectedPackageSize(String totalSelectedPackageSize) {
		this.totalSelectedPackageSize = totalSelectedPackageSize;
	}

	public String getTotalSelectedPackageSize() {
		return totalSelectedPackageSize;
	}


	public String getSizeOnDiskAfterSelection() {
		return sizeOnDiskAfterSelection;
	}


	public void setSizeOnDiskAfterSelection(String sizeOnDiskAfterSelection) {
		this.sizeOnDiskAfterSelection = sizeOnDiskAfterSelection;
	}


	/**
	 * Raw number as reported by browseFiles; the formatted free-space text is in diskFreeSpace.
	 */
	public long getRemainingSize() {
		return remainingSize;
	}


	public void setRemainingSize(long remainingSize) {
		this.remainingSize = remainingSize;
	}


	public String getPackageIdToRemove() {
		return packageIdToRemove;
	}


	public void setPackageIdToRemove(String packageIdToRemove) {
		this.packageIdToRemove = packageIdToRemove;
	}


	public boolean isSelectAllPackages() {
		return selectAllPackages;
	}


	public void setSelectAllPackages(boolean selectAllPackages) {
		this.selectAllPackages = selectAllPackages;
	}

	/**
	 * Returns the live map that keeps ticks across reloads, so changes made through it change
	 * which rows are re-ticked.
	 */
	public HashMap<String, PackageExportUI> getSelectedPackageMap() {
		return selectedPackageMap;
	}


	public void setSelectedPackageMap(HashMap<String, PackageExportUI> selectedPackageMap) {
		this.selectedPackageMap = selectedPackageMap;
	}


	public boolean isDevicePopulated() {
		return devicePopulated;
	}


	public void setDevicePopulated(boolean devicePopulated) {
		this.devicePopulated = devicePopulated;
	}


	public String getSelectedHostName() {
		return selectedHostName;
	}


	public void setSelectedHostName(String selectedHostName) {
		this.selectedHostName = selectedHostName;
	}


	public HtmlOutputText getUploadErrorMsg() {
		return uploadErrorMsg;
	}


	public void setUploadErrorMsg(HtmlOutputText uploadErrorMsg) {
		this.uploadErrorMsg = uploadErrorMsg;
	}
}

/*
 * Backing bean for the add-package page: it lists the top-level entries of every live sender
 * device, lets the user walk into folders or pick a file, and then sends the chosen path to
 * ExportImportManager for upload. initPackageValues must run before selectFile, because it creates
 * fileSystemList, the list that selectFile searches to resolve the user's "ip|name" choice.
 * pathList, browsePath and newPackageFilePath carry the navigation state from one request to the
 * next. uploadPackage later parses the host name and the path back out of newPackageFilePath. Each
 * action ends by returning a navigation outcome string, and errors are reported through
 * exceptionThrown and exceptionMessage.
 */
package com.dormebex.manager.ui.backing.ContentManagement;

import com.dormebex.manager.Common.UFileSystem;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.ExportImportManager.ExportImportManager;
import com.dormebex.manager.Package.PendingUploadValues;
import com.dormebex.manager.Queue.PitcherValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSContentException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.PendingUploadValuesUI;
import com.dormebex.manager.ui.UFileSystemUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.Exception.Exception_Backing;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.JSFUtil;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.faces.model.SelectItem;
import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;

public class  AddPackages {
	private Logger log = Logger.getLogger(getClass());
	/**
	 * Options shown in the browse dropdown; each value is "ip|name", which selectFile splits at
	 * the first '|' to find the matching entry again.
	 */
	private ArrayList<SelectItem> browseList = new ArrayList <SelectItem>();
	/**
	 * Result of the most recent browseFiles call, replaced on every call rather than merged.
	 */
	private ArrayList<UFileSystem> fileList = new ArrayList<UFileSystem>();
	/**
	 * Stack of the entries walked from a device root, in order; it holds at most one file, and
	 * only as the last element, because selecting a new file replaces a trailing one.
	 */
	private ArrayList<UFileSystem> pathList = new ArrayList<UFileSystem>();
	/**
	 * Copy of browsePath made when selectFile finishes without error; uploadPackage reads the host
	 * and path out of its " [label - host ]" suffix.
	 */
	private String newPackageFilePath = "";
	/**
	 * Path shown to the user, folder names joined by "/" with the last entry followed by " [label
	 * - host ]".
	 */
	private String browsePath = "";
	
	/**
	 * Live senders keyed by resolved IP address; rebuilt on each initPackageValues, and a sender
	 * whose IP is already present replaces the earlier one.
	 */
	private HashMap<String,PitcherValues> pitcherMap;
	/**
	 * Every listed entry paired with its device IP and host name; null until initPackageValues
	 * first runs.
	 */
	private ArrayList<UFileSystemUI> fileSystemList;
	/**
	 * Error flag and text shown by the page; most actions reset them on entry.
	 */
	private boolean exceptionThrown;
	private String exceptionMessage;
	private ArrayList<PendingUploadValuesUI> contentUploadStatusList = new ArrayList<PendingUploadValuesUI>();
	private boolean contentCopyRefresh = false;
	/**
	 * Value of the dropdown choice bound from the page, in the same "ip|name" form as the
	 * browseList values.
	 */
	private String newFileForPackage = "";
	
	
	public AddPackages(){
		this.exceptionThrown = false;
		this.exceptionMessage = new String();
		this.newPackageFilePath = new String();
	}
	
	/**
	 * Resets navigation, refreshes pending uploads, finds live senders, then lists the root (""
	 * path) of each one. A WSConnectException from one device is only logged, so the other devices
	 * still appear. Other exceptions from browsing or from getActivePitchers propagate to the
	 * caller. fileList ends up holding only the last device's listing, while fileSystemList and
	 * browseList hold every device's entries.
	 */
	public void initPackageValues() throws WSInvalidLoginException, WSServerDownException, WSConnectException, MalformedURLException, WSContentException, ServiceException
	{
		log.debug("Entering initPackageValues");
		this.browseList.clear();
		this.fileList.clear();
		this.pathList.clear();
		this.browsePath = "";
		this.pitcherMap = new HashMap<String, PitcherValues>();
		this.fileSystemList = new ArrayList<UFileSystemUI>();
		// The returned outcome is ignored here; a failure only sets exceptionThrown and
		// exceptionMessage.
		populateContentUploadStatusList();
		this.getActivePitchers();// Will fill the map with ip address and device values
		CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");

		Set set  = this.pitcherMap.entrySet();
		Iterator i = set.iterator();
		String ip = "";
		String hostname="";
		while(i.hasNext())
		{
			Map.Entry me = (Map.Entry)i.next();// retrieving ip address from pitcherMap
			ip = (String)me.getKey();
			PitcherValues pv = (PitcherValues)me.getValue();
			hostname = pv.getHostname();
			try
			{
				this.fileList = ExportImportManager.getInstance(cuObj.getValue().getLogin()).browseFiles(ip, "", CommonUtils.getZbandWSTimeOut());
				log.debug("Device List Size: "+ this.fileList.size());

				for (UFileSystem temp : fileList)
				{
					UFileSystemUI fileUI = new UFileSystemUI();
					fileUI.setIpAddress(ip);
					fileUI.setUFileSystem(temp);
					fileUI.setHostName(hostname);
					fileSystemList.add(fileUI);

					// Root entries are labelled differently: folders show their label and host,
					// files show their size converted to KB, MB or GB.
					if(temp.getIsdirectory())
					{
						log.debug("Folder : " +temp.getName());
						this.browseList.add(new SelectItem(ip +'|'+temp.getName(),temp.getName()+" ["+temp.getLabel()+" - "+hostname+" ]"));
					}
					else
					{
						log.debug("File : " +temp.getName());
						this.browseList.add(new SelectItem(ip +'|'+temp.getName(),temp.getName()+"  [ "+CommonUtils.convertToKbMbOrGb(temp.getSize().longValue())+" ]"));
					}
				}
			}
			catch(WSConnectException e)
			{
				log.debug(e.getClass().getName() +" : " + e.getMessage());
			}
		}
		log.debug("Exiting initPackageValues");
	}
	
	/**
	 * Rebuilds the pending-upload table from the web service, wrapping each entry with display
	 * values: the file id trimmed to 40 characters, the size and the remaining time. Server-down
	 * or connect failures send the user to "serverdownPage". Any other failure keeps the user on
	 * the page with a message.
	 */
	public String populateContentUploadStatusList()
	{
		log.debug("Entering populateContentUploadStatusList");
		this.exceptionThrown = false;
		this.exceptionMessage = new String();
		this.contentUploadStatusList.clear();
		ArrayList<PendingUploadValues> pendinguploadvalueslist = new ArrayList<PendingUploadValues>();
		try
		{
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
			pendinguploadvalueslist = ExportImportManager.getInstance(cuObj.getValue().getLogin()).getPendingUploads();
			for(PendingUploadValues puv : pendinguploadvalueslist)
			{
				PendingUploadValuesUI puvUI = new PendingUploadValuesUI();
				puvUI.setShortFileId(CommonUtils.trimValue(puv.getFileid(),40));
				puvUI.setConvertedSize(CommonUtils.convertToKbMbOrGb(puv.getSize()));
				puvUI.setConvertedTimeRemaining(CommonUtils.convertToHoursMinutesSeconds(puv.getTimeremaining()));

				puvUI.setPendingUploadValue(puv);
				this.contentUploadStatusList.add(puvUI);

				log.debug("File : "+puv.getFileid());
				log.debug("Status : "+puv.getStatus());
				log.debug("Complete : "+puv.getPercentcomplete());
				log.debug("Size : "+puvUI.getConvertedSize());
				log.debug("Time Remaining : "+puvUI.getConvertedTimeRemaining());

			}
			// The finally block below still logs the exit on this return and on every catch
			// return.
			return "addpackagesPage";
		}
		catch(WSServerDownException e)
		{
			this.exceptionThrown = true;
			this.exceptionMessage = e.getMessage();
			log.error(e.getClass().getName() +": "+this.exceptionMessage);
			return "serverdownPage";
		}
		catch(WSConnectException e)
		{
			this.exceptionThrown = true;
			this.exceptionMessage = e.getMessage();
			log.error(e.getClass().getName() +": "+this.exceptionMessage);
			return "serverdownPage";
		}
		catch(Exception e)
		{
			this.exceptionThrown = true;
			this.exceptionMessage = "Unable to retrive Pending Uploads : "+e.getMessage();
			log.error(e.getClass().getName() +": "+e.getMessage());
			return "addpackagesPage";
		}
		finally
		{
			log.debug("Exiting populateContentUploadStatusList");
		}
	}
	/**
	 * Keeps only senders that report alive and whose host name resolves to a non-empty IP; the
	 * others are logged and skipped. Exceptions from DeviceManager propagate to initPackageValues.
	 */
	private void getActivePitchers() throws WSInvalidLoginException, WSServerDownException, WSConnectException
	{
		log.debug("Entering getActivePitchers");
		CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
		ArrayList<PitcherValues> pitcherValues = DeviceManager.getInstance(cuObj.getValue().getLogin()).getPitcherValues();
		String ip = "";
		log.debug("Number of Senders Found: "+ pitcherValues.size());
		for(PitcherValues pv : pitcherValues)
		{
			log.debug("Sender HostName: "+pv.getHostname());
			if(pitcherValues.size()>=1)
			{
				if(pv.getAlive())
				{
					ip = CommonUtils.getHostIpAddress(pv.getHostname());

					if(ip != null && !ip.equals(""))
					{
						pitcherMap.put(ip, pv);
					}
					else
					{
						log.debug(pv.getHostname() + " entry does not found in the hosts file");
					}

				}
				else
				{
					log.debug(pv.getHostname() +" Sender is not alive");
				}
			}
			else
			{
				log.debug("Sender not found");
			}
		}
		log.debug("Exiting getActivePitchers");
	}
	
	 public String selectFile()
	 {
		 log.debug("Entering selectFileEvent");
		 UFileSystem selectedufs = null;
		 String ip = "";
		 String hostname = "";
		 String browsePathWithouthostName = "";
		 for(UFileSystemUI temp : fileSystemList)
		 {
			 if(newFileForPackage!=null)
			 {
				 if(newFileForPackage.length()>=1)
				 {
					 int index = newFileForPackage.indexOf('|');

					if(index>=0)
					{
						if(temp.getIpAddress().equals(newFileForPackage.substring(0, index)))
						{
							if(temp.getUFileSystem().getName().equals(newFileForPackage.substring(index+1, newFileForPackage.length())))
							{
								ip = temp.getIpAddress();
								hostname = temp.getHostName();
								selectedufs = temp.getUFileSystem();
								break;
							}
						}
					}
				}
			}
		}

		 // A choice that matched nothing, including an empty value, falls to the else branch and
		 // re-initialises from the root.
		 if(selectedufs!=null)
		 {
			if(selectedufs.getIsdirectory())
			{
				log.debug("New directory Selected : " + newFileForPackage);
				// ".." pops one level; if the top is a file, the file and its containing folder
				// are both popped. For example, [C:, docs, a.txt] becomes [C:].
				if(selectedufs.getName().equals("..")) // if two dots please ignore previous path information
				{
					if(pathList.get(pathList.size()-1).getIsdirectory()) // if that path is a forlder not a file please remove only one path
					{
						pathList.remove(pathList.size()-1);
					}
					else
					{
						pathList.remove(pathList.size()-1);
						pathList.remove(pathList.size()-1);
					}
				}
				else
				{
					pathList.add(selectedufs);
				}
				this.browsePath = "";
				String lastEntryName ="";
				// Builds the display path. Entries before the last get "/", and the last gets its
				// label and host. For example, [C:, docs] with label L on host1 gives "C:/docs [L
				// - host1 ]".
				for(UFileSystem path:pathList)
				{
						if(pathList.indexOf(path)==pathList.size()-1)
						{
						lastEntryName = lastEntryName.concat(path.getName());
						log.debug("PATH NAMEEEEEEEEEEEE temp2 = " + lastEntryName + lastEntryName.length());	
						this.browsePath = this.browsePath.concat(path.getName()+" ["+path.getLabel()+" - "+ hostname +" ]");
						}
						else
						{
							this.browsePath = this.browsePath.concat(path.getName()+"/");
						}
				}

				log.debug("Browsepath : " + browsePath);

				CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
				this.fileSystemList.clear(); 
				// An empty path means ".." left the device root, so the else branch relists all
				// devices through initPackageValues.
				if(this.browsePath.length()>0)
				{
					if(this.browsePath.indexOf("[")>=0)
					{
						// Cuts the label of the last entry and the space before it, so
						// "C:/docs [L - host1 ]" becomes "C:/docs" for the browse call.
						browsePathWithouthostName = browsePathWithouthostName.concat((this.browsePath).substring(0, (this.browsePath).length() - (" ["+pathList.get(pathList.size()-1).getLabel()+" - "+ hostname +" ]").length()));
					}
					log.debug("BROWSE PATH temp1 = " + browsePathWithouthostName+ browsePathWithouthostName.length());	
					try
					{
						// Lists the chosen folder on the same device the choice came from, using
						// the path without its label suffix.
						this.fileList = ExportImportManager.getInstance(cuObj.getValue().getLogin()).browseFiles(ip, browsePathWithouthostName, CommonUtils.getZbandWSTimeOut());

						this.exceptionThrown = false;
						this.exceptionMessage="";
						this.browseList.clear();
						for (UFileSystem temp : fileList)
						{
							UFileSystemUI uFile = new UFileSystemUI();
							uFile.setIpAddress(ip);
							uFile.setUFileSystem(temp);
							uFile.setHostName(hostname);
							this.fileSystemList.add(uFile);
							if(temp.getIsdirectory())
							{
								// Folders inside a device are shown by name only, unlike the root
								// listing.
								this.browseList.add(new SelectItem(ip +'|'+temp.getName(),temp.getName() ));
							}
							else
							{
								this.browseList.add(new SelectItem(ip +'|'+temp.getName(),temp.getName()+"  [ "+CommonUtils.convertToKbMbOrGb(temp.getSize().longValue())+" ]"));
							}
						}
					}
					catch(WSServerDownException e)
					{
						this.exceptionThrown = true;
						this.exceptionMessage = e.getMessage();
						log.error(e.getClass().getName() +": "+this.exceptionMessage);
						// On failure clearfields drops the whole navigation state, so the next
						// choice starts from nothing.
						this.clearfields();
						return "serverdownPage";
					}
					catch(WSConnectException e)
					{
						this.exceptionThrown = true;
						this.exceptionMessage = e.getMessage();
						log.error(e.getClass().getName() +": "+this.exceptionMessage);
						this.clearfields();
						return "serverdownPage";
					}
					catch(Exception e)
					{
						this.exceptionThrown = true;
						this.exceptionMessage = e.getMessage();
						log.error(e.getClass().getName() +": "+this.exceptionMessage);
						clearfields();
						return "addpackagesPage";
					}
				}
				
				else
				{
					try
					{
						this.initPackageValues();
					}
					catch (WSInvalidLoginException e)
					{
						this.exceptionThrown = true;
						this.exceptionMessage = e.getMessage();
						log.error(e.getClass().getName() +": "+this.exceptionMessage);
						return "serverdownPage";
					}
					catch(WSServerDownException e)
					{
						this.exceptionThrown = true;
						this.exceptionMessage = e.getMessage();
						log.error(e.getClass().getName() +": "+this.exceptionMessage);
						return "serverdownPage";
					}
					catch(WSConnectException e)
					{
						this.exceptionThrown = true;
						this.exceptionMessage = e.getMessage();
						log.error(e.getClass().getName() +": "+this.exceptionMessage);
						return "serverdownPage";
					}
					catch(Exception e)
					{
						log.error(e.getClass().getName() +": "+e.getMessage());
						Exception_Backing exceptionObj = (Exception_Backing)JSFUtil.getManagedObject("Exception_Backing");
						exceptionObj.setExceptionmessage(e.getMessage());
						return "exceptionPage";
					}
				}
			}

			else
			{
				
				log.debug("New File Selected : " + newFileForPackage);
				 // Picking a file while another file is already at the tail replaces it. The
				 // current folder listing is left as it is, so the user can switch files within
				 // the same folder.
				 if(pathList.isEmpty() || pathList.get(pathList.size()-1).getIsdirectory())
				 {
					pathList.add(selectedufs);
				 }
				 else
				 {
					 pathList.remove(pathList.size()-1);
					 pathList.add(selectedufs);
				 }

				  this.browsePath = "";
				 for(UFileSystem path:pathList)
				 {
					  if(pathList.indexOf(path)==pathList.size()-1)
					  {
						  this.browsePath = this.browsePath.concat(path.getName()+" ["+path.getLabel()+" - "+ hostname +" ]");
					  }
					  else
					  {
						  this.browsePath = this.browsePath.concat(path.getName()+"/");
					  }
				 }
			}
 		}
		else
		 {
			 this.browsePath = "";
			 log.warn("Browse select is null");

			 try
			 {
				 this.initPackageValues();
			 }
			 catch (WSInvalidLoginException e)
			 {
				 this.exceptionThrown = true;
				 this.exceptionMessage = e.getMessage();
				 log.error(e.getClass().getName() +": "+this.exceptionMessage);
				 return "serverdownPage";
			 }
			catch(WSServerDownException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getClass().getName() +": "+this.exceptionMessage);
				return "serverdownPage";
			}
			catch(WSConnectException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				log.error(e.getClass().getName() +": "+this.exceptionMessage);
				return "serverdownPage";
			}
			catch(Exception e)
			{
				log.error(e.getClass().getName() +": "+e.getMessage());
				Exception_Backing exceptionObj = (Exception_Backing)JSFUtil.getManagedObject("Exception_Backing");
				exceptionObj.setExceptionmessage(e.getMessage());
				return "exceptionPage";
			}
		}
		// Reached after every branch that did not return early, so the path to upload always
		// matches what the page last displayed.
		this.newPackageFilePath= this.browsePath;
		log.debug("Exiting selectFileEvent");
		return "addpackagesPage";
	}	


	/**
	 * Resets all navigation state; fileSystemList is cleared rather than nulled, so a later
	 * selectFile loop still iterates an empty list.
	 */
	private void clearfields()
	{
		this.browseList.clear();
		this.fileList.clear();
		this.pathList.clear();
		this.fileSystemList.clear();
		this.newPackageFilePath = new String();
		this.browsePath = "";
	}

	
	/**
	 * Drops the browse state and leaves through ContentUI, whose package list refresh supplies the
	 * outcome.
	 */
	public String cancelAddPackage()
    {
		log.debug("Entering cancelAddPackage");
		this.clearfields();
		this.exceptionThrown = false;
		this.exceptionMessage = new String();
		
		log.debug("redirecting to content page");
		ContentUI contentObj = (ContentUI)JSFUtil.getManagedObject("ContentUI");
		return contentObj.populatePackageList();
		
    }
	
	/**
	 * Parses newPackageFilePath back into host and path, rejects paths that cannot be uploaded,
	 * asks the service to upload, then refreshes the pending list. For example, "C:/docs [L -
	 * host1 ]" yields host "host1", which is resolved to the sender IP, and path "C:/docs".
	 */
	public String uploadPackage()
   {
		log.debug("Entering uploadPackage");
		this.exceptionThrown = false;
		this.exceptionMessage = new String();
		String userpath = this.newPackageFilePath.trim();
		String hostname = "";
		// the host name sits between the last " - " and the last "]" of the path label
		if(userpath.lastIndexOf(" - ")>=0 && userpath.lastIndexOf("]")>userpath.lastIndexOf(" - "))
		{
			hostname =userpath.substring(userpath.lastIndexOf(" - ")+3, userpath.lastIndexOf("]")).trim();
		}
		String pitcherIp = CommonUtils.getHostIpAddress(hostname);

		log.debug("hostname: "+hostname);
		log.debug("Sender IP: "+pitcherIp);

		// Strips the " [label - host ]" suffix, leaving only the device path.
		if(userpath.lastIndexOf(" [")>=0)
		{
			userpath = userpath.substring(0, userpath.lastIndexOf(" ["));
		}

		if(userpath==null || userpath.length()==0)
		{
			this.exceptionThrown = true;
			this.exceptionMessage = new String("Path cannot be empty");
			return "addpackagesPage";
		}
		else
		{
			// A two-character path such as "C:" is a whole drive and is refused.
			if(userpath.length()==2)
			{
				boolean match = Pattern.matches("[a-zA-Z]:", userpath);
				if(match)
				{
					this.exceptionThrown = true;
					this.exceptionMessage = new String("Can not upload the whole Drive, Select a Directory or File");
					return "addpackagesPage";
				}
			}
			else
			{
				// Paths starting with "//" that contain "/share" are refused; other "//" paths
				// skip the upload call and go straight to the status refresh.
				if(userpath.startsWith("//"))
				{
					if(userpath.contains("/share"))
					{
						this.exceptionThrown = true;
						this.exceptionMessage = new String("Can not upload the share Directory, Select a different Directory or File");
						return "addpackagesPage";
					}
				}
				else
				{
					try
					{
						log.debug("Trying to upload content");
						CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
						ExportImportManager.getInstance(cuObj.getValue().getLogin()).uploadContent(userpath, pitcherIp, CommonUtils.getZbandWSTimeOut());
						log.debug("Content uploaded");
					}
					catch(WSServerDownException e)
					{
						this.exceptionThrown = true;
						this.exceptionMessage = e.getMessage();
						log.error(e.getClass().getName() +": "+this.exceptionMessage);
						return "serverdownPage";
					}
					catch(WSConnectException e)
					{
						this.exceptionThrown = true;
						this.exceptionMessage = e.getMessage();
						log.error(e.getClass().getName() +": "+this.exceptionMessage);
						return "serverdownPage";
					}
					catch(Exception e)
					{
						this.exceptionThrown = true;
						this.exceptionMessage = "File not Uploaded : "+e.getMessage();
						log.error(e.getClass().getName() +": "+e.getMessage());
						return "addpackagesPage";
					}
				}

			}

		}
		// On success the page outcome comes from the status refresh, so a failure there can still
		// redirect.
		String result = this.populateContentUploadStatusList();
		log.debug("Exiting uploadPackage");
        return result;
   }
	
	/**
	 * Cancels the upload whose id arrives in the "delete_upload_fileid" request parameter, then
	 * refreshes the table. A service failure returns before the refresh, so the table keeps its
	 * previous rows.
	 */
	public   String cancelUploadingPackage()
	{
		String selectedUploadingFileIdToDel = JSFUtil.getRequestParameter("delete_upload_fileid");	
		try
		{
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
			ExportImportManager.getInstance(cuObj.getValue().getLogin()).cancelUpload(selectedUploadingFileIdToDel);
		}
		catch(WSServerDownException e)
		{
			this.exceptionThrown = true;
			this.exceptionMessage = e.getMessage();
			log.error(e.getClass().getName() +": "+this.exceptionMessage);
			return "serverdownPage";
		}
		catch(WSConnectException e)
		{
			this.exceptionThrown = true;
			this.exceptionMessage = e.getMessage();
			log.error(e.getClass().getName() +": "+this.exceptionMessage);
			return "serverdownPage";
		}
		catch(Exception e)
		{
			this.exceptionThrown = true;
			this.exceptionMessage = "Unable to retrive Pending Uploads : "+e.getMessage();
			log.error(e.getClass().getName() +": "+e.getMessage());
			return "addpackagesPage";
		}
		selectedUploadingFileIdToDel = "";
		return this.populateContentUploadStatusList();
	}
	
	/**
	 * Row count exposed to the page; it reflects the list as of the last
	 * populateContentUploadStatusList call.
	 */
	public int getContentUploadStatusListsize()
	{
		log.debug("Entering getContentUploadStatusListsize");

		log.debug("ContentUploadStatusListsize : "+this.contentUploadStatusList.size());
		log.debug("Exiting getContentUploadStatusListsize");
		return this.contentUploadStatusList.size();
	}
	
	public ArrayList<PendingUploadValuesUI> getContentUploadStatusList() {
		return contentUploadStatusList;
	}


	public void setContentUploadStatusList(
			ArrayList<PendingUploadValuesUI> contentUploadStatusList) {
		this.contentUploadStatusList = contentUploadStatusList;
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

	public String getNewPackageFilePath() {
		return newPackageFilePath;
	}

	public void setNewPackageFilePath(String newPackageFilePath) {
		this.newPackageFilePath = newPackageFilePath;
	}

	public ArrayList<SelectItem> getBrowseList() {
		return browseList;
	}

	public void setBrowseList(ArrayList<SelectItem> browseList) {
		this.browseList = browseList;
	}


	public boolean getContentCopyRefresh() {
		return contentCopyRefresh;
	}


	public void setContentCopyRefresh(boolean contentCopyRefresh) {
		this.contentCopyRefresh = contentCopyRefresh;
	}

	public String getNewFileForPackage()
	{
		return this.newFileForPackage;
	}
	
	public void setNewFileForPackage(String newFileForPackage)
	{
		this.newFileForPackage = newFileForPackage;
	}
}

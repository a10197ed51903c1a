/*
 * Backs a page that lists package types with checkboxes and keeps a separate selection, keyed by
 * package type ID, that lasts across reloads of the list. populatePackageTypeList fetches the
 * types from ContentManager for the current user's login and rebuilds the displayed rows,
 * restoring each row's checked state from the selection. The selection methods copy checked rows
 * into the selection, skipping the two fixed IDs. deleteSelectedPackageType sends the selected IDs
 * to the server and then reloads. The edit and add actions prepare the PackageTypeDetails_Backing
 * managed bean before going to the details page.
 */
package com.dormebex.manager.ui.backing.ContentManagement;

import com.dormebex.manager.ContentManager.ContentManager;
import com.dormebex.manager.Package.PackageType;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.PackageTypes;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.Exception.Exception_Backing;
import com.dormebex.manager.ui.util.JSFUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class PackageTypeUI {
	private Logger log = Logger.getLogger(this.getClass());
	
	/**
	 * Rows currently shown; each populate replaces every row object with a new one.
	 */
	private ArrayList<PackageTypes> packageTypeList;
	/**
	 * Selection keyed by package type ID; its values are the row objects from when they were
	 * selected, so after a reload they are no longer the objects held in packageTypeList.
	 */
	private HashMap<String, PackageTypes> selPackageTypeMap;
	
	public PackageTypeUI()
	{
		packageTypeList = new ArrayList<PackageTypes>();
		selPackageTypeMap = new HashMap<String, PackageTypes>();
	}
	
	/**
	 * Returns false only for the two IDs that getGeneralPackageTypeId and getVodPackageTypeId also
	 * return, so those rows never enter the selection through add or select-all.
	 */
	private boolean isPackageTypeSelectSafe(PackageTypes packagetype)
	{
		/*Cannot delete built-in package type*/
		if (packagetype.getPackageType().getId().equals("628ff3a6-4524-45f6-aba5-17d2106546f3"))
			return false;
		else if (packagetype.getPackageType().getId().equals("9668c403-a4bc-4d75-9dac-2e09c0937ffc"))
			 return false;
		return true;
	}
	
	/**
	 * Compares by ID rather than by object, so a rebuilt row for a type selected before a reload
	 * still counts as selected.
	 */
	private boolean isPackageTypeAlreadySelected(PackageTypes packagetype)
	{
		if(selPackageTypeMap.containsKey(packagetype.getPackageType().getId()) == true)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns "packageTypePage" on success; server-down and connect failures give
	 * "serverdownPage", and any other failure stores its message in Exception_Backing and gives
	 * "exceptionPage".
	 */
	public String populatePackageTypeList()
	{
		log.debug("Entering populatePackageTypeList");
		// The list is emptied before the fetch, so a failed fetch leaves it empty or holding only
		// the rows built before the failure.
		packageTypeList.clear();
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		try
		{
			ArrayList<PackageType> pkgTypeList = ContentManager.getInstance(cuObj.getValue().getLogin()).getPackageTypes();
			for (PackageType pkgType : pkgTypeList)
			{
				PackageTypes pTypes = new PackageTypes();
				pTypes.setPackageType(pkgType);
				// Restores checkbox state from the selection, e.g. if ID X was selected before the
				// reload, the new row for X comes back checked.
				pTypes.setIsSelected(selPackageTypeMap.containsKey(pkgType.getId()));
				packageTypeList.add(pTypes);
			}
		}
		catch(WSServerDownException e)
		{
			log.error(e.getClass().getName() + ": "+ e.getMessage());
			return "serverdownPage";
		}
		catch(WSConnectException e)
		{
			log.error(e.getClass().getName() + ": "+ e.getMessage());
			return "serverdownPage";
		}
		catch(Exception e)
		{
			log.error(e.getClass().getName() + ": "+ e.getMessage());
			Exception_Backing exceptionObj = (Exception_Backing) JSFUtil.getManagedObject("Exception_Backing");
			exceptionObj.setExceptionmessage(e.getMessage());
			return "exceptionPage";
		}
		finally
		{
			log.debug("exiting populatePackageTypeList");
		}
		
		return "packageTypePage";
	}
	
	
	/**
	 * Rows already in the selection are not replaced, and unchecking a row here never removes it;
	 * removal happens only in removeSelectedPackageType or removeAllSelectedPackageType.
	 */
	public void addSelectedPackageType()
	{
		log.debug("Entering addSelectedPackageType");
		for (PackageTypes selPkgTypes: packageTypeList)
		{
			if((selPkgTypes.getIsSelected() == true) && isPackageTypeSelectSafe(selPkgTypes)
					&& !isPackageTypeAlreadySelected(selPkgTypes))
			{
				selPackageTypeMap.put(selPkgTypes.getPackageType().getId(), selPkgTypes);
				log.debug(selPkgTypes.getPackageType().getName() + " now added to selected Staged Pitches");
			}
		}
	}
	
	/**
	 * The two fixed-ID rows stay unchecked and out of the selection even after select-all.
	 */
	public void selectAllPackageTypeEvent()
	{
		log.debug("Entering selectAllPackageTypeEvent");
		for (PackageTypes selPkgTypes: packageTypeList)
		{
			if(isPackageTypeSelectSafe(selPkgTypes) && !isPackageTypeAlreadySelected(selPkgTypes))
			{
				selPkgTypes.setIsSelected(true);
				selPackageTypeMap.put(selPkgTypes.getPackageType().getId(), selPkgTypes);
				log.debug(selPkgTypes.getPackageType().getName() + " now added to selected Provider");
			}
		}
		log.debug("Exiting selectAllPackageTypeEvent");
	}
	
	public String updatePackageType()
	{
		log.debug("Entering updatePackageType");
		// The ID must be set on the details bean before initDetailsToUpdatePackageType runs, since
		// that call loads the details for this ID.
		String packagetypeid = JSFUtil.getRequestParameter("packagetypeid_for_details");
		log.debug("packagetypeid="+packagetypeid);
		PackageTypeDetails_Backing ptdObj = (PackageTypeDetails_Backing) JSFUtil.getManagedObject("PackageTypeDetails_Backing");
		ptdObj.setPackageTypeId(packagetypeid);
		try 
		{
			ptdObj.initDetailsToUpdatePackageType();
		}
		catch(WSServerDownException e)
		{
			log.error(e.getClass().getName() + ": "+ e.getMessage());
			return "serverdownPage";
		}
		catch(WSConnectException e)
		{
			log.error(e.getClass().getName() + ": "+ e.getMessage());
			return "serverdownPage";
		}
		catch(Exception e)
		{
			log.error(e.getClass().getName() + ": "+ e.getMessage());
			Exception_Backing exceptionObj = (Exception_Backing) JSFUtil.getManagedObject("Exception_Backing");
			exceptionObj.setExceptionmessage(e.getMessage());
			return "exceptionPage";
		}
		finally
		{
			log.debug("Exiting updatePackageType");
		}
		return  "packagetypedetailsPage";  
	}
	
	/**
	 * No server call is made here, so there is no error handling and the outcome is always the
	 * details page.
	 */
	public String  addPackageType()
	{
		PackageTypeDetails_Backing ptdObj = (PackageTypeDetails_Backing) JSFUtil.getManagedObject("PackageTypeDetails_Backing");
		ptdObj.initDetailsToAddPackageType();
		return "packagetypedetailsPage";
	}
	
	public String deleteSelectedPackageType()
	{
		log.debug("Entering deleteSelectedPackageType");
		// Only IDs are sent; the server call runs even when the selection is empty.
		ArrayList<String> delPackageTypeList = new ArrayList<String>();
		for (Iterator<String> iterator = selPackageTypeMap.keySet().iterator();iterator.hasNext();)
		{
			String pkgTypeid = iterator.next();
			log.debug(pkgTypeid+" Will be deleted");
			delPackageTypeList.add(pkgTypeid);
		}
		
		try
		{
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			ContentManager.getInstance(cuObj.getValue().getLogin()).deletePackageTypes(delPackageTypeList);
			// Cleared only after the delete call returns normally, so a failed delete keeps the
			// selection for a retry.
			selPackageTypeMap.clear();
			// The reload's outcome becomes this method's outcome, so a failed reload shows an
			// error page even though the delete succeeded.
			return populatePackageTypeList();
		}
		catch(WSServerDownException e)
		{
			log.error(e.getClass().getName() + ": "+ e.getMessage());
			return "serverdownPage";
		}
		catch(WSConnectException e)
		{
			log.error(e.getClass().getName() + ": "+ e.getMessage());
			return "serverdownPage";
		}
		catch(Exception e)
		{
			log.error(e.getClass().getName() + ": "+ e.getMessage());
			Exception_Backing exceptionObj = (Exception_Backing) JSFUtil.getManagedObject("Exception_Backing");
			exceptionObj.setExceptionmessage(e.getMessage());
			return "exceptionPage";
		}
		finally
		{
			log.debug("Exiting deleteSelectedPackageType");
		}
	}
	public void removeAllSelectedPackageType()
	{
		log.debug("Enetering removeAllSelectedPackageType");
		selPackageTypeMap.clear();
		for (PackageTypes temp: packageTypeList)
		{
			temp.setIsSelected(false);
		}
		log.debug("Exiting removeAllSelectedPackageType");
	}
	
	/**
	 * Takes the ID from the "unselectpackagetypeId" request parameter; an unknown or missing ID
	 * leaves the selection unchanged and unchecks no row.
	 */
	public void removeSelectedPackageType()
	{
		log.debug("Entering removeSelectedPackageType");
		String unselectpackagetypeId = JSFUtil.getRequestParameter("unselectpackagetypeId");
		selPackageTypeMap.remove(unselectpackagetypeId);
		for (PackageTypes temp: packageTypeList)
		{
			if (temp.getPackageType().getId().equals(unselectpackagetypeId))
				temp.setIsSelected(false);
		}
		log.debug("Exiting removeSelectedPackageType");
	}
	
	public ArrayList<PackageTypes> getSelectedPackageTypes()
	{
		log.debug("Entering getSelectedPackageTypes");
		// Order follows HashMap iteration, not the display order of packageTypeList.
		ArrayList<PackageTypes> selpackagetypes = new ArrayList<PackageTypes>();
		for(Iterator<String> iterator = selPackageTypeMap.keySet().iterator(); iterator.hasNext();)
		{
			String Key = iterator.next();
			selpackagetypes.add(selPackageTypeMap.get(Key));
		}
		log.debug("Exiting getSelectedPackageTypes");
		return selpackagetypes;
	}
			
	public String getGeneralPackageTypeId()
	{
		return "628ff3a6-4524-45f6-aba5-17d2106546f3";
	}
	
	public String getVodPackageTypeId()
	{
		return "9668c403-a4bc-4d75-9dac-2e09c0937ffc";
	}
	
	/**
	 * Counts the selection, not the checked rows, which differ after a checkbox change until
	 * addSelectedPackageType runs.
	 */
	public int getNumberOfSelectedPackageTypes()
	{
		return selPackageTypeMap.size();
	}
	public ArrayList<PackageTypes> getPackageTypeList() {
		return packageTypeList;
	}

	public void setPackageTypeList(ArrayList<PackageTypes> packageTypeList) {
		this.packageTypeList = packageTypeList;
	}
	
}

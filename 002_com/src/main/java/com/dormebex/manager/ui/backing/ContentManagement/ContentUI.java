/*
 * Backs the content package list page. The page edits filter rows, sort, page number and a
 * selection that lasts across pages, then loads one page of packages from ContentManager and wraps
 * each as a Content row for display. State is shared in two steps: the editable rows in
 * packagesFilterList reach the query in pFilter only through processFilter or initfilter, and
 * populatePackageList reads pFilter and pageIndex each time it runs. The selected packages, keyed
 * by id in selelectedPackageMap, feed delete, scheduling and export. Each action returns the
 * outcome string for the next page.
 */
package com.dormebex.manager.ui.backing.ContentManagement;

import com.dormebex.manager.ContentManager.ContentManager;
import com.dormebex.manager.ExportImportManager.ExportImportManager;
import com.dormebex.manager.Package.AllPackageColumnsEnum;
import com.dormebex.manager.Package.PackageFilter;
import com.dormebex.manager.Package.PackageFilterByEnum;
import com.dormebex.manager.Package.PackageSortByEnum;
import com.dormebex.manager.Package.PackageValues;
import com.dormebex.manager.Package.PackagesResult;
import com.dormebex.manager.Pitch.PitchValues;
import com.dormebex.manager.Queue.QueueTypeEnum;
import com.dormebex.manager.Schedule.ScheduleByEnum;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.Content;
import com.dormebex.manager.ui.Enumeration.FilterOperatorEnum;
import com.dormebex.manager.ui.Enumeration.FilterTypeEnum;
import com.dormebex.manager.ui.FilterModelUI;
import com.dormebex.manager.ui.PackageConfigurableColumns;
import com.dormebex.manager.ui.PitchToSchedule;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.Exception.Exception_Backing;
import com.dormebex.manager.ui.backing.Schedule.Scheduler;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Lister;
import com.dormebex.manager.ui.util.Messages;
import com.dormebex.manager.util.FilterProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class ContentUI {
	
	//Package filtering
	private ArrayList<FilterModelUI> packagesFilterList = new ArrayList<FilterModelUI>();
	/**
	 * Prefix that CommonUtils.getMessage combines with a filter enum value to find that filter's
	 * display label.
	 */
	private static final String PACKAGE_PREFIX = "package_filterBy";
	/**
	 * Column visibility flags. populatePackageList clears and rebuilds them from the user's
	 * setting on every load.
	 */
	private PackageConfigurableColumns columns;
	
	
	
	/**
	 * Kept within 0 to numberOfPages-1 by the page events; getPageIndex shows it one-based.
	 */
	private long pageIndex = 0;  //zero indexed
	/**
	 * Raw text the user typed in the go-to-page box; randomPageEvent empties it each time it reads
	 * it.
	 */
	private String randomPageIndex = ""; //one indexed
	/**
	 * Set after each successful fetch and never left below 1 there, so numberOfPages-1 is always a
	 * valid last index.
	 */
	private long numberOfPages = 1;
	/**
	 * Set by the server-down and connection failure branches and cleared after a successful
	 * service call; the page reads it with exceptionMessage.
	 */
	private boolean exceptionThrown;
	private String exceptionMessage;
	/**
	 * Package id the page sets before calling removeSelectedPackage, which resets it to an empty
	 * string afterwards.
	 */
	private String selectedPkgIdToRemove="";
	/**
	 * Query sent to ContentManager: the applied filter properties, the sort key and direction, and
	 * the first row index and row count of the page.
	 */
	private PackageFilter pFilter;
	/**
	 * Sort key the page submits before sortEvent runs. It defaults to the Name key and is compared
	 * with the key pFilter is using now.
	 */
	private String sortField = PackageSortByEnum.Name.getValue();
	private boolean ascendingSort = true;
	/**
	 * Rows of the page on display. It is cleared and refilled in place on each fetch, so the same
	 * list object stays bound to the page.
	 */
	private ArrayList<Content> currentpackageList;
	//Content currently selected to schedule
	private LinkedHashMap<String,Content> selelectedPackageMap;
	private String selectedProvider ="";
	private Logger log;
	
	/**
	 * Field initializers run first, so initfilter sees sortField set to Name and ascendingSort set
	 * to true. The collections and columns must exist before initfilter, which builds the first
	 * pFilter with an empty filter list and page 0. No packages are fetched here.
	 */
	public ContentUI(){
		log = Logger.getLogger(getClass());
		log.debug("Entering ContentUI constructor");
		columns = new PackageConfigurableColumns();
		currentpackageList = new ArrayList<Content>();
		selelectedPackageMap = new LinkedHashMap<String,Content>();
		pFilter = new PackageFilter();
		initfilter();
		log.debug("Exiting ContentUI constructor");
	}
	
	
	
	/**
	 * These getters each return the key of one PackageSortByEnum constant, for the page to submit
	 * as sortField. Only the license end date key is trimmed.
	 */
	public String getNameSort() {
		return PackageSortByEnum.Name.getValue();
    }
	
	public String getProviderSort() {
		return PackageSortByEnum.Provider.getValue();
    }
	
	public String getSizeSort() {
		return PackageSortByEnum.Size.getValue();
    }
	
	public String getLicenseEndDateSort() {
		return PackageSortByEnum.LicenseEndDate.getValue().trim();
		
    }
	
	public String getLicenseStartDateSort() {
		return PackageSortByEnum.LicenseStartDate.getValue();
    }
	public String getMetadataVersionSort() {
		return PackageSortByEnum.MetadataVersion.getValue();
    }
	
	public String getStatusSort() {
		return PackageSortByEnum.Status.getValue();
    }
	
	public String getExpiryTimeSort() {
		return PackageSortByEnum.ExpiryTime.getValue();
    }
	
	
	/**
	 * Clicking the active column flips the direction, and any other column starts ascending. For
	 * example, if pFilter sorts by Name ascending and sortField is Name, the result is descending;
	 * if sortField is Size, it is ascending. The page returns to the first page because the order
	 * of rows has changed.
	 */
	public String sortEvent() 
    {
		log.debug("Entering sortEvent");
        String  initialsort ;
     
        // Relies on pFilter always having a sort key, which initfilter sets; a null here would
        // fail on equals.
        initialsort =  pFilter.getSortby();
        
        if (initialsort.equals(sortField))
        {
              ascendingSort = !(pFilter.getAscending());
        }
        else
              ascendingSort = true;
        
        // Update the query
        pFilter.setSortby(sortField);
        pageIndex = 0;
        pFilter.setAscending(ascendingSort);
        String result =  populatePackageList();
        log.debug("Exiting sortEvent");
        return result;
    }
	/**
	 * Called after the user picks a new type for one row. That row is replaced with fresh defaults
	 * for its new name, so the operator and value choices match the new type and the old operator
	 * and value are dropped. A missing or non-numeric index throws NumberFormatException.
	 */
	public void updatePackgeFilterTypes()
	{
		log.debug("Entering updatePackgeFilterTypes");
		FacesContext context = FacesContext.getCurrentInstance();  
		Map<String,String> map = context.getExternalContext().getRequestParameterMap();
		String index = map.get("index_update");
		log.debug("index="+index);
		FilterModelUI old_fmui = this.packagesFilterList.get(Integer.parseInt(index));
		log.debug(String.format("Old Filter : %s %s %s", old_fmui.getName(),old_fmui.getOperator(),old_fmui.getValue()));
		FilterModelUI new_fmui = initPackageFilterModelUI(old_fmui.getName());
		log.debug(String.format("New Filter : %s %s %s", new_fmui.getName(),new_fmui.getOperator(),new_fmui.getValue()));
		this.packagesFilterList.set(Integer.parseInt(index), new_fmui);
		log.debug("Exiting updatePackgeFilterTypes");
	}
	
	/**
	 * Removes the row at index_remove only from the editable list; the query in pFilter changes
	 * only on the next processFilter.
	 */
	public void clearFilter()
	{
		log.debug("Entering clearFilter");
		String index = JSFUtil.getRequestParameter("index_remove");
		log.debug("index="+index);
		this.packagesFilterList.remove(Integer.parseInt(index));
		log.debug("Exiting clearFilter");
	}
	
	/**
	 * Builds the filter type dropdown from every PackageFilterByEnum value. The None entry is
	 * labelled as a prompt and the others come from prefixed message lookups.
	 */
	public List<SelectItem> getPackageFilterTypes(){
		ArrayList<SelectItem> filterlist = new ArrayList<SelectItem>();
		try {
			ArrayList<PackageFilterByEnum> filterValues = PackageFilterByEnum.getAllEnums();
			for (int i = 0; i < filterValues.size(); i++) {
				if(filterValues.get(i)==PackageFilterByEnum.None)
					filterlist.add(new SelectItem(filterValues.get(i).getValue(), Messages.getString("Select_Filter_Type")));
				else
				    filterlist.add(new SelectItem(filterValues.get(i).getValue(), CommonUtils.getMessage(PACKAGE_PREFIX, filterValues.get(i).getValue())));
			}
			return filterlist;
		}
		catch (Exception e) {
			log.error("In getPackageFilterTypes: " + e.getMessage(), e);
			filterlist.add(new SelectItem(PackageFilterByEnum.None.getValue(), "Select_Filter_Type"));
			return filterlist;
		}
	}
	/**
	 * A new row starts as None, which initPackageFilterModelUI maps to type Unknown with a null
	 * operator and value. Such a row is dropped when filters are applied unless the user picks a
	 * type first.
	 */
	public void addpackageFilter()
	{
		log.debug("Entering addPackageFilter");
		FilterModelUI packageFilterModelUI = initPackageFilterModelUI(PackageFilterByEnum.None.getValue());
		packagesFilterList.add(packageFilterModelUI);
		log.debug("Exiting addPackageFilter");
	}
	
	/**
	 * Free-text and date filters get null, meaning no option list; PitchStatus gets the pitch
	 * count choices; any other enum gets an empty list.
	 */
	private ArrayList<SelectItem> initValueOptions(PackageFilterByEnum packageFilter){
		ArrayList<SelectItem> valueOptions = new ArrayList<SelectItem>();
		if(packageFilter == PackageFilterByEnum.Name)
			valueOptions = null;
		else if(packageFilter == PackageFilterByEnum.ProviderName)
			valueOptions = null;
		else if(packageFilter == PackageFilterByEnum.LicenseStart)
			valueOptions = null;
		else if(packageFilter == PackageFilterByEnum.LicenseEnd)
			valueOptions = null;
		else if(packageFilter == PackageFilterByEnum.PitchStatus){
			valueOptions = Lister.getPitchCountList();
		}
		return valueOptions;
	}
	
	/**
	 * Builds a filter row with defaults for the named type: operator Equal, the operator and value
	 * option lists, and an input type. Only Name is matched without regard to case. Every known
	 * type except PitchStatus starts with a null value, so the row is skipped until the user
	 * enters one. An unknown name gives a null operator, which also marks the row for removal.
	 */
	private FilterModelUI initPackageFilterModelUI(String packageFilterName){
		FilterModelUI szFilter = new FilterModelUI();
		szFilter.setName(packageFilterName);
		if(packageFilterName.equalsIgnoreCase(PackageFilterByEnum.Name.getValue())){
			szFilter.setOperator(FilterOperatorEnum.Equal);
			szFilter.setOperatorOptions(initOperatorOptions(PackageFilterByEnum.Name));
			szFilter.setType(FilterTypeEnum.EntryType);
			szFilter.setValueOptions(initValueOptions(PackageFilterByEnum.Name));
			szFilter.setValue(null);
		}
		else if(packageFilterName.equals(PackageFilterByEnum.ProviderName.getValue())){
			szFilter.setOperator(FilterOperatorEnum.Equal);
			szFilter.setOperatorOptions(initOperatorOptions(PackageFilterByEnum.ProviderName));
			szFilter.setType(FilterTypeEnum.EntryType);
			szFilter.setValueOptions(initValueOptions(PackageFilterByEnum.ProviderName));
			szFilter.setValue(null);
		}
		else if(packageFilterName.equals(PackageFilterByEnum.LicenseStart.getValue())){
			szFilter.setOperator(FilterOperatorEnum.Equal);
			szFilter.setOperatorOptions(initOperatorOptions(PackageFilterByEnum.LicenseStart));
			szFilter.setType(FilterTypeEnum.DateType);
			szFilter.setValueOptions(initValueOptions(PackageFilterByEnum.LicenseStart));
			szFilter.setValue(null);
		}
		else if(packageFilterName.equals(PackageFilterByEnum.LicenseEnd.getValue())){
			szFilter.setOperator(FilterOperatorEnum.Equal);
			szFilter.setOperatorOptions(initOperatorOptions(PackageFilterByEnum.LicenseEnd));
			szFilter.setType(FilterTypeEnum.DateType);
			szFilter.setValueOptions(initValueOptions(PackageFilterByEnum.LicenseEnd));
			szFilter.setValue(null);
		}
		else if(packageFilterName.equals(PackageFilterByEnum.PitchStatus.getValue())){
			szFilter.setOperator(FilterOperatorEnum.Equal);
			szFilter.setOperatorOptions(initOperatorOptions(PackageFilterByEnum.PitchStatus));
			szFilter.setType(FilterTypeEnum.SingleChoice);
			szFilter.setValueOptions(initValueOptions(PackageFilterByEnum.PitchStatus));
			// PitchStatus starts with the first pitch count option, so a new row of this type is
			// complete and survives conversion at once.
			szFilter.setValue(Lister.getPitchCountList().get(0).getValue());
		}
		else{
			szFilter.setOperator(null);
			szFilter.setOperatorOptions(null);
			szFilter.setType(FilterTypeEnum.Unknown);
			szFilter.setValueOptions(null);
			szFilter.setValue(null);
		}
		return szFilter;
	}
	
	/**
	 * Text and pitch status filters allow Equal and NotEqual, and date filters allow Equal,
	 * GreaterThanEqual and LessThanEqual. Each SelectItem carries the enum itself as its value and
	 * the enum's string as its label. Unknown types get an empty list.
	 */
	private ArrayList<SelectItem> initOperatorOptions(PackageFilterByEnum packageFilter){
		ArrayList<SelectItem> packageOperatorOptions = new ArrayList<SelectItem>();
		if(packageFilter == PackageFilterByEnum.Name){
			packageOperatorOptions.add(new SelectItem(FilterOperatorEnum.Equal,FilterOperatorEnum.Equal.getValue() ));
			packageOperatorOptions.add(new SelectItem(FilterOperatorEnum.NotEqual,FilterOperatorEnum.NotEqual.getValue() ));
		}
		else if(packageFilter == PackageFilterByEnum.ProviderName){
			packageOperatorOptions.add(new SelectItem(FilterOperatorEnum.Equal,FilterOperatorEnum.Equal.getValue() ));
			packageOperatorOptions.add(new SelectItem(FilterOperatorEnum.NotEqual,FilterOperatorEnum.NotEqual.getValue() ));
		}
		else if(packageFilter == PackageFilterByEnum.LicenseStart){
			packageOperatorOptions.add(new SelectItem(FilterOperatorEnum.Equal,FilterOperatorEnum.Equal.getValue() ));
			packageOperatorOptions.add(new SelectItem(FilterOperatorEnum.GreaterThanEqual,FilterOperatorEnum.GreaterThanEqual.getValue() ));
			packageOperatorOptions.add(new SelectItem(FilterOperatorEnum.LessThanEqual,FilterOperatorEnum.LessThanEqual.getValue() ));
		}
		else if(packageFilter == PackageFilterByEnum.LicenseEnd){
			packageOperatorOptions.add(new SelectItem(FilterOperatorEnum.Equal,FilterOperatorEnum.Equal.getValue() ));
			packageOperatorOptions.add(new SelectItem(FilterOperatorEnum.GreaterThanEqual,FilterOperatorEnum.GreaterThanEqual.getValue() ));
			packageOperatorOptions.add(new SelectItem(FilterOperatorEnum.LessThanEqual,FilterOperatorEnum.LessThanEqual.getValue() ));
		}
		else if(packageFilter == PackageFilterByEnum.PitchStatus){
			packageOperatorOptions.add(new SelectItem(FilterOperatorEnum.Equal,FilterOperatorEnum.Equal.getValue() ));
			packageOperatorOptions.add(new SelectItem(FilterOperatorEnum.NotEqual,FilterOperatorEnum.NotEqual.getValue() ));
		}
		return packageOperatorOptions;
	}
	
	/**
	 * Applies the edited rows. Converting them also removes incomplete rows from the page's list.
	 * The page index returns to 0 because the number of matches may change.
	 */
	public String processFilter() 
    {
		log.debug("Entering process filter");
        pageIndex = 0;
        ArrayList<FilterProperty> pitchesFilterPropertylist = transformUIFilterListToPackageFilterList();
        pFilter.setFilterPropertyList(pitchesFilterPropertylist);
        String result = populatePackageList();
        log.debug("Exiting process filter");
        return result;
    }
	
	/**
	 * Drops every filter row and applied filter but keeps the current sort, then reloads from the
	 * first page.
	 */
	public String resetFilter() 
    {
		log.debug("Entering reset filter");

		initfilter();
		String result = populatePackageList();
		log.debug("Entering reset filter");
		return result;
    }
	
	/**
	 * The filter list is emptied before conversion, so the new pFilter always starts with no
	 * filter properties. The current sortField and ascendingSort carry over. Unlike resetFilter,
	 * this does not fetch.
	 */
	public void initfilter() 
   {
       pFilter = new PackageFilter();
       packagesFilterList = new ArrayList<FilterModelUI>();
	   ArrayList<FilterProperty> packagesFilterPropertylist = transformUIFilterListToPackageFilterList();
	   pFilter.setFilterPropertyList(packagesFilterPropertylist);
       pFilter.setAscending(ascendingSort);
       pFilter.setSortby(sortField);
       pageIndex = 0;
   }
	
	/**
	 * Rebuilds the editable rows from the properties actually applied in pFilter, dropping any
	 * edits that were never applied.
	 */
	private void transformPackageFilterListToUIFilterList(ArrayList<FilterProperty> packageFilterlist)
	{
		log.debug("Entering transformPackageFilterListToUIFilterList");
		packagesFilterList = new ArrayList<FilterModelUI>();
		for(FilterProperty fp : packageFilterlist){
			FilterModelUI fmui = transformPackageFilter(fp);
			log.debug(String.format("Transformed UI Filter : %s %s %s", fmui.getName(),fmui.getOperator().getValue(),fmui.getDisplayValue()));
			packagesFilterList.add(fmui);
		}
		log.debug("Exiting transformPackageFilterListToUIFilterList");
	}
	/**
	 * Starts from the defaults for the property's type, then restores the operator by mapping the
	 * stored string back to FilterOperatorEnum. Text and pitch status values are copied as
	 * strings. Date values are parsed with CommonUtils.dateVal so the date input gets a typed
	 * value again.
	 */
	private FilterModelUI transformPackageFilter(FilterProperty filterProperty){
		FilterModelUI filtermodelUI = new FilterModelUI();
		filtermodelUI = initPackageFilterModelUI(filterProperty.getFilterby());
		filtermodelUI.setOperator(FilterOperatorEnum.getEnumValue(filterProperty.getFilteroperator()));
		if(filterProperty.getFilterby().equals(PackageFilterByEnum.Name.getValue())){
			filtermodelUI.setValue(filterProperty.getFilter());
		}
		if(filterProperty.getFilterby().equals(PackageFilterByEnum.ProviderName.getValue())){
			filtermodelUI.setValue(filterProperty.getFilter());
		}
		else if(filterProperty.getFilterby().equals(PackageFilterByEnum.LicenseStart.getValue())){
			filtermodelUI.setValue(CommonUtils.dateVal(filterProperty.getFilter()));
		}
		else if(filterProperty.getFilterby().equals(PackageFilterByEnum.LicenseEnd.getValue())){
			filtermodelUI.setValue(CommonUtils.dateVal(filterProperty.getFilter()));
		}
		else if(filterProperty.getFilterby().equals(PackageFilterByEnum.PitchStatus.getValue())){
			filtermodelUI.setValue(filterProperty.getFilter());
		}
		return filtermodelUI;
	}
	/**
	 * Iterates explicitly so iterator.remove can prune rows from packagesFilterList during the
	 * walk without a ConcurrentModificationException. A row is kept only if its name is not None
	 * (any case) and both operator and value are set. Example: rows Name Equal "abc", None, and
	 * ProviderName with no value give one FilterProperty, and only the Name row is left on the
	 * page.
	 */
	private ArrayList<FilterProperty> transformUIFilterListToPackageFilterList()
	{
		log.debug("Entering transformUIFilterListToPackageFilterList");
		ArrayList<FilterProperty> packagesFilterPropertylist = new ArrayList<FilterProperty>();
		Iterator<FilterModelUI> iterator = packagesFilterList.iterator();
		while(iterator.hasNext()){
			FilterModelUI fmui = iterator.next();
			if(fmui.getName().equalsIgnoreCase(PackageFilterByEnum.None.getValue())||fmui.getOperator()==null||fmui.getValue()==null)
			{
				log.debug(String.format("Removing Package Filter : %s %s %s", fmui.getName(),fmui.getOperator(),fmui.getValue()));
				iterator.remove();
			}
			else
			{
				FilterProperty fp = transformFilterModelUI(fmui);
				log.debug(String.format("Transformed Package Filter : %s %s %s", fp.getFilterby(),fp.getFilteroperator(),fp.getFilter()));
				packagesFilterPropertylist.add(fp);
			}
		}
		log.debug("Exiting transformUIFilterListToPackageFilterList");
		return packagesFilterPropertylist;
	}
	/**
	 * Stores the operator's string form and the row's value as text from getStringValue. The
	 * caller guarantees a non-null operator.
	 */
	private FilterProperty transformFilterModelUI(FilterModelUI fmui){
		FilterProperty fp = new FilterProperty();
		fp.setFilterby(fmui.getName());
		fp.setFilteroperator(fmui.getOperator().getValue());
		fp.setFilter(fmui.getStringValue());
		return fp;
	}
	
	/*-------------- menu select scheduling----------------------*/
	public void refactorFilterFromMenuScheduling()
	{
		log.debug("Entering refactorFilterFromMenuScheduling");
		ArrayList<FilterProperty> packageFilterPropertylist = pFilter.getFilterPropertyList();
		transformPackageFilterListToUIFilterList(packageFilterPropertylist);
		log.debug("Exiting refactorFilterFromMenuScheduling");
	}
	
	/**
	 * All flags are cleared first so that a column removed from the user's setting does not stay
	 * visible from an earlier load.
	 */
	private void resetColumnsToDisplay()
	{
		columns.setPackageName(false);
		columns.setSize(false);
		columns.setProvider(false);
		columns.setEncrypt(false);
		columns.setExpiryTime(false);
		columns.setStatus(false);
		columns.setLicenseStartDate(false);
		columns.setLicenseEndDate(false);
		columns.setMetadataversion(false);
	}
	
	/**
	 * Fallback column set: name, size, provider and both license dates.
	 */
	private void setDefaultValues()
	{
		columns.setPackageName(true);
		columns.setSize(true);
		columns.setProvider(true);
		columns.setLicenseStartDate(true);
		columns.setLicenseEndDate(true);
	}
	/**
	 * Turns on each column whose setting id appears in the user's comma-separated setting,
	 * matching without regard to case and ignoring unknown ids. The package name column is then
	 * forced on. For example, a setting listing only the SIZE and STATUS ids shows name, size and
	 * status.
	 */
	private void configureColumnsToDisplay()
	{
		CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
		String packagePageColumns[] = null;
		String settingvalue = cuObj.getPackagePageColumns();
		packagePageColumns = settingvalue.split(",");
		
		if(packagePageColumns!=null)
		{
			for(String id : packagePageColumns)
			{
				if(id.equalsIgnoreCase(AllPackageColumnsEnum.SIZE.getSettingId()))
				{
					columns.setSize(true);
				}
				else if(id.equalsIgnoreCase(AllPackageColumnsEnum.PROVIDER.getSettingId()))
				{
					columns.setProvider(true);
				}
				else if(id.equalsIgnoreCase(AllPackageColumnsEnum.ENCRYPT.getSettingId()))
				{
					columns.setEncrypt(true);
				}
				else if(id.equalsIgnoreCase(AllPackageColumnsEnum.EXPIRY_TIME.getSettingId()))
				{
					columns.setExpiryTime(true);
				}
				else if(id.equalsIgnoreCase(AllPackageColumnsEnum.STATUS.getSettingId()))
				{
					columns.setStatus(true);
				}
				else if(id.equalsIgnoreCase(AllPackageColumnsEnum.LICENSE_START_DATE.getSettingId()))
				{
					columns.setLicenseStartDate(true);
				}
				else if(id.equalsIgnoreCase(AllPackageColumnsEnum.LICENSE_END_DATE.getSettingId()))
				{
					columns.setLicenseEndDate(true);
				}
				else if(id.equalsIgnoreCase(AllPackageColumnsEnum.METADATAVERSION.getSettingId()))
				{
					columns.setMetadataversion(true);
				}
			}
			columns.setPackageName(true);
		}
		else
		{
			setDefaultValues();
		}
	}
	
	/**
	 * Every load follows the same steps: rebuild the visible columns, compute the slice for
	 * pageIndex, fetch through ContentManager under the current user's name, wrap each result as a
	 * Content row, then recompute the page count. Paging, sorting, filtering and delete all end
	 * here, so they share its outcome strings.
	 */
	public String populatePackageList() 
    {
		log.debug("Entering populatePackageList");
		resetColumnsToDisplay();
		configureColumnsToDisplay();
		CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
		long packagesperpage = cuObj.getItemsPerPage();
		// The service index is one-based. For example, pageIndex 2 with 20 items per page asks for
		// rows 41 to 60.
		long zbandindex = (pageIndex * packagesperpage) + 1;
	    pFilter.setIndex(zbandindex);
	    pFilter.setLimit(packagesperpage);
		for (FilterProperty temp :  pFilter.getFilterPropertyList()) {
			log.debug(temp.getFilterby() + " " + temp.getFilteroperator() + " " +temp.getFilter());

		}
		// Clearing before the call means a failed fetch leaves the page with no rows rather than
		// rows from an earlier query.
		currentpackageList.clear();
		try
		{
			ContentManager contentMgrObj = ContentManager.getInstance(cuObj.getAuthService().getUserName());
			PackagesResult pResult = contentMgrObj.getPackages(pFilter);
			exceptionThrown = false;
			exceptionMessage="";
			
			long totalSize = pResult.getTotalCount();
			ArrayList<PackageValues> resultList = pResult.getPackageValues();
			for(PackageValues pv : resultList){
				Content contentUI = new Content();
				contentUI.setPackageValue(pv);
				contentUI.setShortPkgName(CommonUtils.trimValue(pv.getName(),30));
				contentUI.setShortProviderName(CommonUtils.trimValue(pv.getProviderName(),30));
				// Restores each row's checkbox from the selection map, so packages picked on
				// another page show as ticked when they reappear.
				contentUI.setIsSelected(selelectedPackageMap.containsKey(pv.getId())?true:false);
			
				String filesize = CommonUtils.convertToKbMbOrGb(pv.getSize());
				contentUI.setFileSize(filesize);
				String userSelectedTimeZone = cuObj.getTimeZone();
				// A license date at epoch millisecond 0 is treated as unset and shown blank. Set
				// dates are formatted in the user's time zone.
				if(pv.getLicensestart().getTimeInMillis() ==0)
					contentUI.setLicenseStartDate("");
				else
					contentUI.setLicenseStartDate(CommonUtils.formatTimeWithTimeZone(pv.getLicensestart(), userSelectedTimeZone,"EEE MMM d yyyy"));
				if(pv.getLicenseend().getTimeInMillis()==0)
					contentUI.setLicenseEndDate("");
				else
					contentUI.setLicenseEndDate(CommonUtils.formatTimeWithTimeZone(pv.getLicenseend(), userSelectedTimeZone,"EEE MMM d yyyy"));
				// An expiry of type Never shows a localized label; any other type shows the expiry
				// time in the user's time zone.
				if(pv.getExpiryTime().getType().equalsIgnoreCase("Never"))
				{
					contentUI.setExpiryTime(Messages.getString("Package_Expiry_Never"));
				}
				else
				{
					contentUI.setExpiryTime(CommonUtils.formatTimeWithTimeZone(pv.getExpiryTime().getTime(),userSelectedTimeZone,"EEE MMM dd HH:mm:ss z yyyy"));
				}
				log.debug("Package : " + pv.getName());
				currentpackageList.add(contentUI);
			}
			// Ceiling division: 45 packages at 20 per page give 45/20 = 2 with remainder 5, so 3
			// pages; 40 packages give exactly 2.
			numberOfPages = totalSize % packagesperpage == 0 ? totalSize/packagesperpage : (totalSize/packagesperpage) + 1;
			log.debug("Current package list size : " + currentpackageList.size());
			// A total of zero still counts as one page, so the pager reads 1 of 1 and the clamps
			// in the page events stay at index 0. An empty page beyond the last page reloads the
			// last page.
			if(numberOfPages == 0)
				numberOfPages = 1;
			if(currentpackageList.size() ==0 && pageIndex > numberOfPages-1)
			{
				pageIndex = numberOfPages-1;
				return populatePackageList();
			}
		}
		catch(WSServerDownException e)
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
		catch(Exception e)
		{
			log.error(e.getClass().getName()+ ": " + e.getMessage());
			Exception_Backing exceptionObj = (Exception_Backing)JSFUtil.getManagedObject("Exception_Backing");
			exceptionObj.setExceptionmessage(e.getMessage());
			return "exceptionPage";
		}		
		finally
		{
			log.debug("Exiting populatePackageList");
		}

		return "contentPage";
    }
	
	/**
	 * The typed page number is one-based. It is converted to zero-based and clamped, so "7" with 5
	 * pages shows page 5 and "0" shows page 1. The box is emptied before parsing, even on bad
	 * input. Non-numeric text is only logged and returns null, which JSF treats as staying on the
	 * current view.
	 */
	public String randomPageEvent() 
    {            
		String result = null;
		String tempPageIndex = randomPageIndex.trim();
        randomPageIndex="";
	    try
		{
			pageIndex = Integer.valueOf(tempPageIndex)-1;
			if(pageIndex<0)
				pageIndex=0;
			
			if(pageIndex > numberOfPages-1)
				pageIndex =numberOfPages-1;
			
			log.debug("randomPageEvent pageIndex value : " + pageIndex);
			result = populatePackageList();
		}
	    catch(NumberFormatException e)
		{
	    	log.debug("Exception in page select event : " + e.toString());
		}
      
        return result;
    }
	
	
	/**
	 * Each paging event moves pageIndex and clamps it against numberOfPages from the last fetch
	 * before reloading.
	 */
	public String firstPageEvent()
	{
		pageIndex=0;
		return populatePackageList();
	}
	
	public String prevPageEvent()
	{
		// Moving back from the first page stays at index 0.
		pageIndex=pageIndex-1;
		if(pageIndex<0)
			pageIndex=0;
		return populatePackageList();
	}
	
	public String nextPageEvent()
	{
		// Moving forward from the last page stays on it.
		pageIndex=pageIndex + 1;
		if(pageIndex > numberOfPages-1)
			pageIndex =numberOfPages-1;
		return populatePackageList();
	}
	
	public String lastPageEvent()
	{
		pageIndex=numberOfPages-1;
		return populatePackageList();
	}
	
	/**
	 * Deletes each selected package with one service call per id, in selection order. A failure
	 * stops the loop, so later ids are not attempted. The finally block clears the selection in
	 * every outcome. After success, the current page is reloaded, and populatePackageList steps
	 * back a page if this one is now empty.
	 */
	public String deleteSelectedPackages() 
    {
		log.debug("Entering deleteSelectedPackages");
		Iterator<String> iterator = selelectedPackageMap.keySet().iterator();
		CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
		try
		{
			while(iterator.hasNext())
			{
				ContentManager.getInstance(cuObj.getAuthService().getUserName()).deletePackage(iterator.next());
			}
			exceptionThrown = false;
			exceptionMessage="";
		}
		catch(WSServerDownException e)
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
		catch(Exception e)
		{
			log.error(e.getClass().getName()+ ": " + e.getMessage());
			Exception_Backing exceptionObj = (Exception_Backing)JSFUtil.getManagedObject("Exception_Backing");
			exceptionObj.setExceptionmessage(e.getMessage());
			return "exceptionPage";
		}
		finally
		{
			log.debug("inside finally deleteSelectedPackages");
			selelectedPackageMap.clear();
		}
		log.debug("Exiting deleteSelectedPackages");
		return populatePackageList();
    }
	
	/**
	 * Selects only the rows of the page on display and adds any that are missing to the map.
	 * Packages on other pages are not affected.
	 */
	public void selectAllPackagesEvent() 
    {
		log.debug("Entering selectAllPackagesEvent");
		for(Content selcontent : currentpackageList)
		{
			selcontent.setIsSelected(true);
			if(selcontent.getIsSelected() && !selelectedPackageMap.containsKey(selcontent.getPackageValue().getId()))
			{
				selelectedPackageMap.put(selcontent.getPackageValue().getId(), selcontent);
				log.debug(selcontent.getPackageValue().getName()+" now added to selected packages");
			}
		}
		log.debug("Exiting selectAllPackagesEvent");
    }
	
	
	
	/**
	 * Rebuilds the editable rows from the applied filter and returns to the first page.
	 */
	public void refactorFilter() 
    {
		log.debug("Entering refactorFilter filter");

		pageIndex = 0;
		ArrayList<FilterProperty> packagesFilterPropertylist = pFilter.getFilterPropertyList();
		transformPackageFilterListToUIFilterList(packagesFilterPropertylist);
		log.debug("Exiting refactorFilter filter");
    }
	/**
	 * Copies the rows the page has ticked into the selection. Ids already present keep their first
	 * Content object. Unticked rows are not removed here; removeSelectedPackage does that.
	 */
	public void addSelectedPackage() 
	{
		log.debug("Entering addSelectedPackage");		
		for(Content selcontent : currentpackageList)
		{
			if(selcontent.getIsSelected() && !selelectedPackageMap.containsKey(selcontent.getPackageValue().getId()))
			{
				selelectedPackageMap.put(selcontent.getPackageValue().getId(), selcontent);
				log.debug(selcontent.getPackageValue().getName()+" now added to selected packages");
			}
		}
		log.debug("Exiting addSelectedPackage");
	}

	
	/**
	 * Depends on selectedPkgIdToRemove being set first. If that package is on the page shown, its
	 * row is also unticked so the checkbox matches the map.
	 */
	public void removeSelectedPackage() 
	{
		log.debug("Entering removeSelectedPackage");
		selelectedPackageMap.remove(selectedPkgIdToRemove);
		for(Content temp : currentpackageList)
		{
			if(temp.getPackageValue().getId().equals(selectedPkgIdToRemove))
			{
				temp.setIsSelected(false);
			}
		}
		selectedPkgIdToRemove="";
		log.debug("Exiting removeSelectedPackage");
	}	
	/**
	 * Empties the selection and unticks every row of the current page.
	 */
	public void removeAllSelectedPackage() 
	{
		log.debug("Entering removeAllSelectedPackage");
		selelectedPackageMap.clear();
		for(Content selcontent : currentpackageList)
		{
			selcontent.setIsSelected(false);
		}
		log.debug("Exiting removeAllSelectedPackage");
	}
	
	/**
	 * Replaces the scheduler's pitch list with one new pitch per selected package, in selection
	 * order. Each pitch is unselected, set to top of queue, and given fixed initial service and
	 * queue ids, a multicast queue type, status key pitch_New and no targets. The selection is
	 * cleared before initScheduler chooses the outcome.
	 */
	public String showSchedulerPage() {
		log.debug("Entering showSchedulerPage");
		
	    Scheduler scheduler =	(Scheduler)JSFUtil.getManagedObject("Scheduler");
	    scheduler.getCurrentPitches().clear();	    

	    Iterator<String> iter = selelectedPackageMap.keySet().iterator();
	    
	    while(iter.hasNext()){
	    	Content pkg = selelectedPackageMap.get(iter.next());
	    	
	    	PitchToSchedule pitchtoschedule = new PitchToSchedule();
			pitchtoschedule.setIsSelected(false);
			pitchtoschedule.setShortpackagename(new String(CommonUtils.trimValue(pkg.getShortPkgName())));
			pitchtoschedule.setShowtargets(false);
			pitchtoschedule.setSchedulebyvalue(ScheduleByEnum.TopOfQueue);
			pitchtoschedule.setSchedulevalue(Messages.getString("scheduleType_TOQ"));
			pitchtoschedule.setInitial_schedule_displayvalue("scheduleType_TOQ");
			PitchValues pitchvalue = new PitchValues();
			pitchvalue.setPackageid(new String(pkg.getPackageValue().getId()));
			pitchvalue.setPackagename(new String(pkg.getPackageValue().getName()));
			pitchvalue.setServiceid("NotSet");
			pitchvalue.setQueueid("NotSet");
			pitchvalue.setQueuename("Not Set");
			pitchvalue.setQueueType(QueueTypeEnum.MCAST.getValue());
			pitchvalue.setStatus("pitch_New");
			pitchtoschedule.setPitchvalue(pitchvalue);
			pitchtoschedule.setTargetlist(new ArrayList<>());
			scheduler.getCurrentPitches().add(pitchtoschedule);
	    }
	    log.debug("Exiting showSchedulerPage");
	    selelectedPackageMap.clear();
	    return scheduler.initScheduler(true);
	}
	
	
	/**
	 * The error flag is cleared first so an old failure message does not carry onto the add page.
	 * An invalid login is sent to the same server-down page as connection failures.
	 */
	public String showAddPackage()
	{
		log.debug("Entering showAddPackage");
		exceptionThrown =false;
		exceptionMessage ="";
		try
		{	
			AddPackages apObj = (AddPackages)JSFUtil.getManagedObject("AddPackage");
			apObj.initPackageValues();
			log.debug("Exiting showPackageDetailsPage");
			return "addpackagesPage";
		}
		catch(WSInvalidLoginException e)
		{	
			exceptionThrown = true;		
			exceptionMessage = e.getMessage();	  
			log.error(e.getClass().getName()+ ": " + e.getMessage());
			return "serverdownPage";
        }
		catch(WSServerDownException e)
		{	
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getClass().getName()+ ": " + e.getMessage());
			return "serverdownPage";
        }
        catch(WSConnectException e)
		{
        	exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getClass().getName()+ ": " + e.getMessage());
			return "serverdownPage";
        }
        catch(Exception e)
        {
        	log.error(e.getClass().getName()+ ": " + e.getMessage());
        	Exception_Backing exceptionObj = (Exception_Backing)JSFUtil.getManagedObject("Exception_Backing");
			exceptionObj.setExceptionmessage(e.getMessage());
        	return "exceptionPage";
        }
        finally
        {
			log.debug("Exiting showAddPackage");
        }
	}
	
	/**
	 * Returns a new list of the selected Content objects in the order they were picked. Changing
	 * the list does not change the selection, but the Content objects themselves are shared.
	 */
	public ArrayList<Content> getSelectedPackages() 
	{
		log.debug("Entering getSelectedPackages");
		ArrayList<Content> selcontent = new ArrayList<Content>();
		Iterator<String> iterator = selelectedPackageMap.keySet().iterator();
		while(iterator.hasNext())
		{
			String Key = iterator.next();
			selcontent.add(selelectedPackageMap.get(Key));	
		}
		log.debug("Exiting getSelectedPackages");
		return selcontent;
	}
	
	public void setSelectedPackages() 
	{
	
	}	
	/**
	 * The id comes from request parameter packageid_for_details and is set on the details bean
	 * before initDetails runs. The caller page is recorded only if that init succeeds.
	 */
	public String showPackageDetailsPage() {
		log.debug("Entering showPackageDetailsPage");
        String packageid = JSFUtil.getRequestParameter("packageid_for_details");
        log.debug("packageid="+packageid);
        PackageDetails_Backing pdObj = (PackageDetails_Backing)JSFUtil.getManagedObject("PackageDetails_Backing");
        pdObj.setPackageId(packageid);
        try
        {
			pdObj.initDetails();
			pdObj.setCallerPage("PackagesPage");
			log.debug("Exiting showPackageDetailsPage");
			return "packagedetailsPage";
        }
        catch(WSServerDownException e)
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
		catch(Exception e)
		{
			log.error(e.getClass().getName()+ ": " + e.getMessage());
			Exception_Backing exceptionObj = (Exception_Backing)JSFUtil.getManagedObject("Exception_Backing");
			exceptionObj.setExceptionmessage(e.getMessage());
			return "exceptionPage";
		}
		finally
		{
			log.debug("Exiting showPackageDetailsPage");
		}
        
	}
	
	/**
	 * Sets the package id and contentPage as the caller on the file list bean before populating
	 * it. The file list outcome is reached only if populating succeeds.
	 */
	public String showFileListPage() {
		String packageid = "";
		log.debug("redirecting to packagefilelist.xhtml");
        packageid = JSFUtil.getRequestParameter("packageid_for_filelist");
        log.debug("packageid="+packageid);
        PackageFileList_Backing pflObj = (PackageFileList_Backing)JSFUtil.getManagedObject("PackageFileList_Backing");
        pflObj.setPackageId(packageid);
        pflObj.setCallerPage("contentPage");
        try{
        	pflObj.populatePackageFileList();
        }
        catch(WSServerDownException e)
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
		catch(Exception e)
		{
			log.error(e.getClass().getName()+ ": " + e.getMessage());
			Exception_Backing exceptionObj = (Exception_Backing)JSFUtil.getManagedObject("Exception_Backing");
			exceptionObj.setExceptionmessage(e.getMessage());
			return "exceptionPage";
		}
		finally
		{
			log.debug("Exiting showFileListPage");
		}
        return "packagefilelistPage";
	}
	
	public String getSelectedProvider() {
		return selectedProvider;
	}

	public void setSelectedProvider(String selectedProvider) {
		this.selectedProvider = selectedProvider;
	}
	public String getSelectedPkgIdToRemove() {
		return selectedPkgIdToRemove;
	}

	public void setSelectedPkgIdToRemove(String selectedPkgIdToRemove) {
		this.selectedPkgIdToRemove = selectedPkgIdToRemove;
	}
	
	/**
	 * Counts selected packages across all pages, not just the page shown.
	 */
	public int getNumberOfSelectedPkgs()
	{
		return selelectedPackageMap.size();
	}
	
	public long getNumberOfPages() {
		return numberOfPages;
	}

	public void setNumberOfPages(long numberOfPages) {
		this.numberOfPages = numberOfPages;
	}
		

	public String getRandomPageIndex() {
		return randomPageIndex;
	}

	public void setRandomPageIndex(String randomPageIndex) {
		this.randomPageIndex = randomPageIndex;
	}

	/**
	 * One-based for display, while the field and the paging logic stay zero-based.
	 */
	public long getPageIndex() {
		return pageIndex+1;
	}
	
	
	public String getSortField() {
		return sortField;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public boolean isAscendingSort() {
		return ascendingSort;
	}

	public void setAscendingSort(boolean ascendingSort) {
		this.ascendingSort = ascendingSort;
	}

	/**
	 * Returns the live list that populatePackageList refills in place.
	 */
	public ArrayList<Content> getCurrentpackageList() {
		return currentpackageList;
	}

	public void setCurrentpackageList(ArrayList<Content> currentpackageList) {
		this.currentpackageList = currentpackageList;
	}

	/**
	 * Returns the live map, so changes made through it change the selection directly.
	 */
	public LinkedHashMap<String,Content> getSelelectedPackageMap() {
		return selelectedPackageMap;
	}

	public void setSelelectedPackageMap(
			LinkedHashMap<String,Content> selelectedPackageMap) {
		this.selelectedPackageMap = selelectedPackageMap;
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
	public PackageConfigurableColumns getColumns() {
		return columns;
	}

	public void setColumns(PackageConfigurableColumns columns) {
		this.columns = columns;
	}	
	
	public ArrayList<FilterModelUI> getPackagesFilterList() {
		return packagesFilterList;
	}

	public void setPackagesFilterList(ArrayList<FilterModelUI> packagesFilterList) {
		this.packagesFilterList = packagesFilterList;
	}
	
	public int getPackageFilterSize(){
		return packagesFilterList.size();
	}
	
	/**
	 * Queues an export for each selected package in turn. A false result is only logged and the
	 * loop goes on, while an exception stops it. Whether or not anything was queued, the
	 * ExportContent bean is then reset: device choice, size fields and its own selection are
	 * cleared. This selection is emptied too before the export page initialises.
	 */
	public String showExportContentPage() {
		log.debug("Entering showExportContentPage");
		ArrayList<Content> pList= new ArrayList<Content>();
		try {
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
			pList = getSelectedPackages();
			// With no selection, nothing is queued but the export page is still reset and shown.
			if(pList.size()>=1) {
				Iterator<Content> iter= pList.iterator();
				while(iter.hasNext())
				{
					Boolean queued = false;
					Content c = iter.next();
					log.debug("Selected Packages for Export: "+c.getPackageValue().getName());
					queued = ExportImportManager.getInstance(cuObj.getAuthService().getUserName()).queuePackageExport(c.getPackageValue().getId());
					if(queued)
						log.debug("Package queued successfully: "+c.getPackageValue().getName());
					else
						log.debug("Failed to put the package in queue: "+c.getPackageValue().getName());
					
				}					 
			}
			ExportContent ecObj = (ExportContent)JSFUtil.getManagedObject("ExportContent");
			ecObj.getSelDevice().setValue("None###None");
			ecObj.setTotalDiskSize("");
			ecObj.setDiskFreeSpace("");
			ecObj.setTotalSelectedPackageSize("");
			ecObj.setSizeOnDiskAfterSelection("");
			
			if(ecObj.getSelectedPackageMap().size()>=1)
			{
				ecObj.getSelectedPackageMap().clear();
			}
			if(selelectedPackageMap.size()>=1)
				selelectedPackageMap.clear();
			ecObj.initPage();
		}
		catch(WSServerDownException e)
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
		catch(Exception e)
		{
			log.error(e.getClass().getName()+ ": " + e.getMessage());
			Exception_Backing exceptionObj = (Exception_Backing)JSFUtil.getManagedObject("Exception_Backing");
			exceptionObj.setExceptionmessage(e.getMessage());
			return "exceptionPage";
		}
		finally
		{
			log.debug("Exiting showExportContentPage");
		}
		log.debug("Exiting showExportContentPage");
		return "exportContentPage";
	}
}

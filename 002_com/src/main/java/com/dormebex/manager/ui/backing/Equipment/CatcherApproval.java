/*
 * Serves a JSF page that lists receivers ("catchers") for approval, with user-built filters,
 * sorting, paging and a selection that survives page changes. Filter rows in catchersFilterList
 * are turned into FilterProperty entries on catcherFilter, which DeviceManager.getCatchers uses to
 * return one page of results. populateCatcherList wraps each result in a CatcherUI with its status
 * text, contact names and disk text, and recomputes numberOfPages. The two thresholds read by
 * getCatcherSystemSettings are used both when mapping a Status filter and when working out status,
 * so they must be loaded before either step. Remote failures set exceptionThrown and
 * exceptionMessage, and return "serverdownPage" or null as the navigation outcome.
 */
package com.dormebex.manager.ui.backing.Equipment;

import com.dormebex.manager.Catcher.CatcherFilter;
import com.dormebex.manager.Catcher.CatcherFilterByEnum;
import com.dormebex.manager.Catcher.CatcherSortByEnum;
import com.dormebex.manager.Catcher.CatcherValues;
import com.dormebex.manager.Catcher.CatchersResult;
import com.dormebex.manager.ConfigurationManager.ConfigurationManager;
import com.dormebex.manager.Contact.ContactValues;
import com.dormebex.manager.Contact.ContactsResult;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.Setting.SettingValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidFilterValueException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.WSException.WSValueNullException;
import com.dormebex.manager.ui.CatcherUI;
import com.dormebex.manager.ui.Enumeration.FilterOperatorEnum;
import com.dormebex.manager.ui.Enumeration.FilterTypeEnum;
import com.dormebex.manager.ui.FilterModelUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.Exception.Exception_Backing;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Lister;
import com.dormebex.manager.ui.util.Messages;
import com.dormebex.manager.util.FilterProperty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class CatcherApproval {

    /**
     * Contact cache. getContactList replaces it on each call, and getContactName searches it,
     * reloading it only when it is empty.
     */
    private ArrayList<ContactValues> contactList = new ArrayList<ContactValues>();
    /**
     * Selected receivers keyed by catcher id. populateCatcherList rebuilds the page rows but
     * leaves this map alone, so selections carry across pages, sorting and filtering until it is
     * cleared.
     */
    private HashMap<String,CatcherUI> selectedCatchersMap;
    /**
     * Rows for the current page only. populateCatcherList empties it before each remote call, so a
     * failed call leaves it empty.
     */
    private ArrayList<CatcherUI> currentCatcherList = new ArrayList<CatcherUI>();
    /**
     * Set by every remote-calling method: true after a caught failure, false after a successful
     * read; the page reads it together with exceptionMessage.
     */
    private boolean exceptionThrown;
    private String exceptionMessage;
    /**
     * Zero-based page number. The page events keep it between 0 and numberOfPages - 1, and
     * getPageIndex shows it one-based.
     */
    private long pageIndex = 0;
    /**
     * Raw text from the page-number box. randomPageEvent trims it, then resets it to empty whether
     * or not it parses.
     */
    private String randomPageIndex = "";
    /**
     * Never below 1: populateCatcherList sets it to 1 when the total count is zero.
     */
    private long numberOfPages = 1;
    /**
     * Request object sent to getCatchers. It carries the sort field, direction, 1-based start
     * index, page size and filter properties.
     */
    private CatcherFilter catcherFilter;
    /**
     * Bound to the page and set before sortEvent runs; sortEvent compares it with the filter's
     * current sort field to decide whether to flip direction.
     */
    private String sortField = CatcherSortByEnum.Name.getValue();
    private boolean ascendingSort = true;
    /**
     * True when the selection is empty or holds any catcher whose enabled flag is false, and false
     * only when every selected catcher is enabled. The selection methods recompute it.
     */
    private boolean catcherDisabled;
    /**
     * Low-disk threshold in bytes, held as a decimal string. It is empty until settings load, and
     * populateCatcherList then treats every positive free-space value as low.
     */
    private String lowDiskValue;
    /**
     * Raw "Receiver_No_Connectivity_threshold" setting, compared with getTimeSincePoll. The status
     * text treats that value as minutes.
     */
    private String catcherNoConnectivity;

    private Logger log = Logger.getLogger(this.getClass());
    private ArrayList<FilterModelUI> catchersFilterList = new ArrayList<FilterModelUI>();

    /**
     * Building this object runs initfilter, which calls getCatcherSystemSettings, so a
     * "CurrentUser" managed object must be resolvable when the bean is created.
     */
    public CatcherApproval(){
        selectedCatchersMap = new HashMap<String,CatcherUI>();
        currentCatcherList = new ArrayList<CatcherUI>();
        initfilter();
        // Starts true because the selection map is empty.
        catcherDisabled = true;
        lowDiskValue = new String();
        catcherNoConnectivity= new String();
    }

    //Function to initialize the filter to the default
	public void initfilter(){
        catcherFilter = new CatcherFilter();
        // Replacing the row list before the transform below means the transform sees no rows and
        // returns an empty property list, so the filter matches everything.
        catchersFilterList = new ArrayList<FilterModelUI>();

        ArrayList<FilterProperty> catchersFilterPropertylist = transformUIFilterListToCatcherFilterList();

        catcherFilter.setFilterPropertyList(catchersFilterPropertylist);
        catcherFilter.setAscending(ascendingSort);
        catcherFilter.setSortby(sortField);
        pageIndex = 0;
        getCatcherSystemSettings();
    }

    /**
     * Returns "serverdownPage" for connect and server-down failures. It returns null both on
     * success and on the other caught failures, so callers must also check exceptionThrown.
     */
    public String getCatcherSystemSettings(){
    	try{
    	    CurrentUser cuObj =
    	        (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
    		SettingValues settingValues = new SettingValues();
    		// Both settings are read for the logged-in user's name under the "Manager" group.
    		settingValues = ConfigurationManager.getInstance(cuObj.getAuthService().getUserName()).getSystemSetting(
    				"Receiver_Low_Disk_Space_threshold", "Manager");

    		// A non-numeric setting value makes Long.valueOf throw NumberFormatException, and none
    		// of the catch clauses below handle it, so it propagates to the caller.
    		Long lowDiskValueTemp = Long.valueOf(settingValues.getValue());
    		// Converts the gigabyte setting to bytes. For example, a value of 2 becomes 2 * 1024 *
    		// 1024 * 1024 = 2147483648. The multiply is done in long arithmetic, so only values of
    		// 8589934592 or more would wrap.
    		lowDiskValue = String.valueOf(lowDiskValueTemp * 1024 * 1024 * 1024);

    		// setting for inactive catcher ...
    		settingValues = new SettingValues();
    		settingValues = ConfigurationManager.getInstance(cuObj.getAuthService().getUserName()).getSystemSetting(
    				"Receiver_No_Connectivity_threshold", "Manager");
    		// Kept as the raw string; populateCatcherList parses it with Long.parseLong when it
    		// compares poll times.
    		catcherNoConnectivity = settingValues.getValue();
    		// The flags are cleared only when both settings have been read without error.
    		exceptionThrown = false;
            exceptionMessage = "";
    	}catch (WSConnectException e){
    		exceptionThrown = true;
			exceptionMessage = e.getMessage();
    		log.error(e.getMessage());
    		return "serverdownPage";
    	}catch (WSDatabaseException e){
    		exceptionThrown = true;
			exceptionMessage = e.getMessage();
    		log.error(e.getMessage());
    		return null;
    	}catch (WSInvalidValueException e){
    		exceptionThrown = true;
			exceptionMessage = e.getMessage();
    		log.error(e.getMessage());
    		return null;
    	}catch (WSInvalidLoginException e){
    		exceptionThrown = true;
			exceptionMessage = e.getMessage();
    		log.error(e.getMessage());
    		return null;
    	}catch (WSServerDownException e){
    		exceptionThrown = true;
			exceptionMessage = e.getMessage();
    		log.error(e.getMessage());
    		return "serverdownPage";
    	}finally{
    		log.debug("Exiting populateSettingList");
        }
    	return null;
    }
    
    //Function to initialize the filter from a filter property list given by the dashboard
	public void initfilterForDashboard(ArrayList<FilterProperty> catcherFilterPropertylist) {
	    catcherFilter = new CatcherFilter();
	    catchersFilterList = new ArrayList<FilterModelUI>();
	
	    FilterModelUI fmui = new FilterModelUI();
	    for(FilterProperty fp : catcherFilterPropertylist){
			// transformCatcherFilter rewrites each internal status property's filter value to a
			// status key in place, so the list stored at the setFilterPropertyList call below
			// carries those keys. The next populateCatcherList rebuilds the properties from the UI
			// rows before they are sent.
			fmui = transformCatcherFilter(fp);
			transformFilterModelUIDashboard(fmui);
	        catchersFilterList.add(fmui);
	    }
	    catcherFilter.setFilterPropertyList(catcherFilterPropertylist);
	    catcherFilter.setAscending(ascendingSort);
	    catcherFilter.setSortby(sortField);
	    pageIndex = 0;
	}
    
    /**
     * Handles only a Status row whose value is the pending-approval key, turning it into Enabled =
     * false. For any other row it returns a FilterProperty with no fields set.
     */
    private FilterProperty transformFilterModelUIDashboard(FilterModelUI fmui){
    	FilterProperty fp = new FilterProperty();
    	if(fmui.getName().equalsIgnoreCase("Status")){
    		if(fmui.getStringValue().equalsIgnoreCase("receiverStatus_pendingApproval")){
    			fp.setFilterby(CatcherFilterByEnum.Enabled.getValue());
        		fp.setFilter("false");
        		fp.setFilteroperator("=");
    		}
    	}
    	
    	return fp;
    }
    /**
     * Converts complete UI rows into FilterProperty entries and removes incomplete rows from
     * catchersFilterList itself. For example, a row just added by addCatcherFilter (name None,
     * operator null) is dropped here.
     */
    private ArrayList<FilterProperty> transformUIFilterListToCatcherFilterList(){
        log.debug("Entering transformUIFilterListToCatcherFilterList");

        ArrayList<FilterProperty> catchersFilterPropertylist = new ArrayList<FilterProperty>();
        Iterator<FilterModelUI> iterator = catchersFilterList.iterator();
        while (iterator.hasNext()){
            FilterModelUI fmui = iterator.next();
            /*
             * Add FilterProperty only if name is selected and operator is selected and values is selected
             * Otherwise remove the Filter.
             */
            if (!fmui.getName().equalsIgnoreCase(CatcherFilterByEnum.None.getValue())
                    && fmui.getOperator() != null
                    && fmui.getValue() != null) {
                FilterProperty fp = transformFilterModelUI(fmui);
                log.debug(String.format("Transformed Package Filter : %s %s %s",
                        fp.getFilterby(),
                        fp.getFilteroperator(),
                        fp.getFilter()));
                catchersFilterPropertylist.add(fp);
            }else{
                log.debug(String.format("Removing Package Filter : %s %s %s",
                        fmui.getName(),
                        fmui.getOperator(),
                        fmui.getValue()));
                // Removing through the iterator is what allows deleting from catchersFilterList
                // while looping over it; calling list.remove inside the loop would throw
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
        log.debug("Exiting transformUIFilterListToPackageFilterList");
        return catchersFilterPropertylist;
    }

    /*
	  * This method is used to transform the user selected filter
	  */
	private FilterProperty transformFilterModelUI(FilterModelUI fmui){
	    FilterProperty fp = new FilterProperty();
	    if(fmui.getName().equalsIgnoreCase("Status")){
	    	// Only the pending-approval key is matched case-insensitively; the other three status
	    	// keys must match exactly.
	    	if(fmui.getStringValue().equalsIgnoreCase("receiverStatus_pendingApproval")){
	    		fp.setFilterby(CatcherFilterByEnum.Enabled.getValue());
	    		fp.setFilter("false");
	    		fp.setFilteroperator(fmui.getOperator().getValue());
	    	}else if(fmui.getStringValue().equals("receiverStatus_NoConnectivity")){
	    		// "No connectivity" means the receiver has not polled for longer than the
	    		// threshold. So Status = NoConnectivity becomes InactiveFor > threshold, and
	    		// Status != NoConnectivity becomes InactiveFor <= threshold.
	    		fp.setFilterby(CatcherFilterByEnum.InactiveFor.getValue());
	    		fp.setFilter(catcherNoConnectivity);
	    		fp.setFilteroperator(fmui.getOperator().getValue());
	    		// Once "=" has been turned into ">", the "!=" test below can no longer match, so
	    		// at most one rewrite happens.
	    		if(fp.getFilteroperator().equals("=")){
	    			fp.setFilteroperator(">");
	    		}
	    		if(fp.getFilteroperator().equals("!=")){
	    			fp.setFilteroperator("<=");
	    		}
	    	}else if(fmui.getStringValue().equals("receiverStatus_NoMulticastConnectivity")){
	    		fp.setFilterby(CatcherFilterByEnum.MulticastState.getValue());
	    		fp.setFilter("No");
	    		fp.setFilteroperator(fmui.getOperator().getValue());
	    	}else if(fmui.getStringValue().equals("receiverStatus_LowDiskSpace")){
	    		fp.setFilteroperator(fmui.getOperator().getValue());
	    		if(fp.getFilteroperator().equals("=")){
	    			fp.setFilteroperator("<");
	    		}
	    		if(fp.getFilteroperator().equals("!=")){
	    			fp.setFilteroperator(">=");
	    		}
	    		fp.setFilterby(CatcherFilterByEnum.DiskFreeBelow.getValue());
	    		fp.setFilter(lowDiskValue);
	    	}
	    }else if(fmui.getName().equalsIgnoreCase("Receiver Name")){
	    	fp.setFilterby(CatcherFilterByEnum.Name.getValue());
	    	fp.setFilteroperator(fmui.getOperator().getValue());
	    	fp.setFilter(fmui.getStringValue());
	    }else{
	    	// Any other row name is sent unchanged as the filter key, with its string value.
	    	fp.setFilterby(fmui.getName());
	    	fp.setFilteroperator(fmui.getOperator().getValue());
	    	fp.setFilter(fmui.getStringValue());
	    }

	    return fp;
	}

    /**
     * This method is used to rebuild the UI filter list
     * from the current catcher filter.
     */

    public void refactorFilter() {
        log.debug("Entering refactorFilter filter");
        pageIndex = 0;
        ArrayList<FilterProperty> catcherFilterPropertylist = catcherFilter.getFilterPropertyList();
        transformCatcherFilterListToUIFilterList(catcherFilterPropertylist);
        log.debug("Exiting refactorFilter filter");
    }

    private void transformCatcherFilterListToUIFilterList(ArrayList<FilterProperty> catcherFilterlist){
        log.debug("Entering transformCatcherFilterListToUIFilterList");
        // Replaces the list instead of clearing it, so any existing reference to the old list
        // keeps the old rows.
        catchersFilterList = new ArrayList<FilterModelUI>();
        for(FilterProperty fp : catcherFilterlist){
            FilterModelUI fmui = transformCatcherFilter(fp);
            log.debug(String.format("Transformed UI Filter : %s %s %s",
                    fmui.getName(),
                    fmui.getOperator().getValue(),
                    fmui.getDisplayValue()));
            catchersFilterList.add(fmui);

        }
        log.debug("Exiting transformCatcherFilterListToUIFilterList");
    }

    /**
     * Reverses transformFilterModelUI: it starts from the defaults for the filter key, applies the
     * stored operator and value, and folds the internal status filters back into one Status row. A
     * round trip keeps the meaning. For example, InactiveFor > threshold returns as Status =
     * receiverStatus_NoConnectivity.
     */
    private FilterModelUI transformCatcherFilter(FilterProperty filterProperty){
        FilterModelUI filtermodelUI = new FilterModelUI();
        /*
          * Get catcher filter model
          */
        filtermodelUI = initCatcherFilterModelUI(filterProperty.getFilterby());

        /*
          * Set operator from the filter property
          */
        filtermodelUI.setOperator(FilterOperatorEnum.getEnumValue(filterProperty.getFilteroperator()));

        // A filter key that matches none of these branches keeps the default value set by
        // initCatcherFilterModelUI.
        if(filterProperty.getFilterby().equals(CatcherFilterByEnum.Name.getValue())){
        	filtermodelUI.setValue(filterProperty.getFilter());
        }
        
        if(filterProperty.getFilterby().equals(CatcherFilterByEnum.ServiceId.getValue())){
        	filtermodelUI.setValue(filterProperty.getFilter());
        }else if(filterProperty.getFilterby().equals(CatcherFilterByEnum.ContactId.getValue())){
        	filtermodelUI.setValue(filterProperty.getFilter());
        }else if(filterProperty.getFilterby().equals(CatcherFilterByEnum.Hostname.getValue())){
        	filtermodelUI.setValue(filterProperty.getFilter());
        }else if(filterProperty.getFilterby().equals(CatcherFilterByEnum.Status.getValue())
                ||filterProperty.getFilterby().equals(CatcherFilterByEnum.Enabled.getValue())
        		|| filterProperty.getFilterby().equals(CatcherFilterByEnum.DiskFreeBelow.getValue())
        		|| filterProperty.getFilterby().equals(CatcherFilterByEnum.MulticastState.getValue())
        		|| filterProperty.getFilterby().equals(CatcherFilterByEnum.InactiveFor.getValue()) )
            {
        	// From here on, the incoming FilterProperty is changed in place: its filter value is
        	// replaced by a status key, so the caller's list no longer holds the original
        	// threshold or flag.
        	if(filterProperty.getFilterby().equals(CatcherFilterByEnum.Enabled.getValue())){
        		filterProperty.setFilter("receiverStatus_pendingApproval");
        	}
        	if(filterProperty.getFilterby().equals(CatcherFilterByEnum.InactiveFor.getValue())){
        		filterProperty.setFilter("receiverStatus_NoConnectivity");
        		// Undoes the operator change made in transformFilterModelUI: "<=" becomes "!=" and
        		// ">" becomes "=". The two tests compare against different values, so only one can
        		// fire.
        		if(filtermodelUI.getOperator().getValue().equals("<=")){
        			filtermodelUI.setOperator(FilterOperatorEnum.getEnumValue("!="));
        		}
        		if(filtermodelUI.getOperator().getValue().equals(">")){
        			filtermodelUI.setOperator(FilterOperatorEnum.getEnumValue("="));
        		}
        	}
        	if(filterProperty.getFilterby().equals(CatcherFilterByEnum.DiskFreeBelow.getValue())){
        		filterProperty.setFilter("receiverStatus_LowDiskSpace");
        		// Likewise for disk space: "<" returns as "=" and ">=" returns as "!=".
        		if(filtermodelUI.getOperator().getValue().equals("<")){
        			filtermodelUI.setOperator(FilterOperatorEnum.getEnumValue("="));
        		}
        		if(filtermodelUI.getOperator().getValue().equals(">=")){
        			filtermodelUI.setOperator(FilterOperatorEnum.getEnumValue("!="));
        		}
        	}
        	if(filterProperty.getFilterby().equals(CatcherFilterByEnum.MulticastState.getValue())){
        		filterProperty.setFilter("receiverStatus_NoMulticastConnectivity");
        	}
	    	filtermodelUI.setValue(filterProperty.getFilter());
	    }

        return filtermodelUI;
    }

    /**
     * This method is used to initialize the filter view screen for catcher
     * screen. It includes the name,operator, filter type and filter value.
     * @param catcherFilterName
     * @return
     */

    private FilterModelUI initCatcherFilterModelUI(String catcherFilterName){
        FilterModelUI szFilter = new FilterModelUI();

        if(catcherFilterName.equals(CatcherFilterByEnum.Enabled.getValue())
	        	|| catcherFilterName.equals(CatcherFilterByEnum.DiskFreeBelow.getValue())
	        	|| catcherFilterName.equals(CatcherFilterByEnum.MulticastState.getValue())
	        	|| catcherFilterName.equals(CatcherFilterByEnum.InactiveFor.getValue()) ){
	        szFilter.setName(CatcherFilterByEnum.Status.getValue());
	    }else{
	    	szFilter.setName(catcherFilterName);
	    }

        // Only the Name comparison ignores case; the other keys must match exactly.
        if (szFilter.getName().equalsIgnoreCase(CatcherFilterByEnum.Name.getValue())) {
            szFilter.setOperator(FilterOperatorEnum.Equal);
            szFilter.setOperatorOptions(initOperatorOptions(CatcherFilterByEnum.Name));
            szFilter.setType(FilterTypeEnum.EntryType);
            szFilter.setValueOptions(initValueOptions(CatcherFilterByEnum.Name));
            szFilter.setValue(null);
        }else if (szFilter.getName().equals(CatcherFilterByEnum.ServiceId.getValue())) {
            szFilter.setOperator(FilterOperatorEnum.Equal);
            szFilter.setOperatorOptions(initOperatorOptions(CatcherFilterByEnum.ServiceId));
            szFilter.setType(FilterTypeEnum.SingleChoice);
            szFilter.setValueOptions(initValueOptions(CatcherFilterByEnum.ServiceId));
            // Defaults to the first service option, so an empty service list makes get(0) throw
            // IndexOutOfBoundsException.
            szFilter.setValue(Lister.getServiceList().get(0).getValue());
        }else if (szFilter.getName().equals(CatcherFilterByEnum.ContactId.getValue())) {
            szFilter.setOperator(FilterOperatorEnum.Equal);
            szFilter.setOperatorOptions(initOperatorOptions(CatcherFilterByEnum.ContactId));
            szFilter.setType(FilterTypeEnum.SingleChoice);
            szFilter.setValueOptions(initValueOptions(CatcherFilterByEnum.ContactId));
            // getContactList is called twice in this branch, each time a remote call. On failure
            // it returns a single "None" item, which then becomes the default value; an empty
            // contact result makes get(0) throw.
            szFilter.setValue(getContactList().get(0).getValue());
        }else if(szFilter.getName().equals(CatcherFilterByEnum.Status.getValue())) {
            szFilter.setOperator(FilterOperatorEnum.Equal);
            szFilter.setOperatorOptions(initOperatorOptions(CatcherFilterByEnum.Status));
            szFilter.setType(FilterTypeEnum.SingleChoice);
            szFilter.setValueOptions(initValueOptions(CatcherFilterByEnum.Status));
            // The first status entry, pending approval, is the default value for a new Status row.
            szFilter.setValue(getStatusList().get(0).getValue());
        }else if(szFilter.getName().equals(CatcherFilterByEnum.Hostname.getValue())) {
            szFilter.setOperator(FilterOperatorEnum.Equal);
            szFilter.setOperatorOptions(initOperatorOptions(CatcherFilterByEnum.Hostname));
            szFilter.setType(FilterTypeEnum.EntryType);
            szFilter.setValueOptions(initValueOptions(CatcherFilterByEnum.Hostname));
            szFilter.setValue(null);
        }else{
            szFilter.setOperator(null);
            szFilter.setOperatorOptions(null);
            szFilter.setType(FilterTypeEnum.Unknown);
            szFilter.setValueOptions(null);
            szFilter.setValue(null);
        }
        return szFilter;
    }

    /**
     * This method is used to initialize the operators of the filter
     * for catcher screen.
     * @param catcherFilter
     * @return a tuple of operators
     */

    private ArrayList<SelectItem> initOperatorOptions(CatcherFilterByEnum catcherFilter) {
        ArrayList<SelectItem> catcherOperatorOptions = new ArrayList<SelectItem>();

        if (catcherFilter == CatcherFilterByEnum.Name) {
        	catcherOperatorOptions.add(new SelectItem(FilterOperatorEnum.Equal,
        			FilterOperatorEnum.Equal.getValue()));
        	catcherOperatorOptions.add(new SelectItem(FilterOperatorEnum.NotEqual,
        			FilterOperatorEnum.NotEqual.getValue()));
        }else if (catcherFilter == CatcherFilterByEnum.ServiceId) {
        	catcherOperatorOptions.add(new SelectItem(FilterOperatorEnum.Equal,
        			FilterOperatorEnum.Equal.getValue()));
        	catcherOperatorOptions.add(new SelectItem(FilterOperatorEnum.NotEqual,
        			FilterOperatorEnum.NotEqual.getValue()));
        }else if (catcherFilter == CatcherFilterByEnum.ContactId) {
        	catcherOperatorOptions.add(new SelectItem(FilterOperatorEnum.Equal,
        			FilterOperatorEnum.Equal.getValue()));
        	catcherOperatorOptions.add(new SelectItem(FilterOperatorEnum.NotEqual,
        			FilterOperatorEnum.NotEqual.getValue()));
        }else if (catcherFilter == CatcherFilterByEnum.Status) {
        	catcherOperatorOptions.add(new SelectItem(FilterOperatorEnum.Equal,
        			FilterOperatorEnum.Equal.getValue()));
        	catcherOperatorOptions.add(new SelectItem(FilterOperatorEnum.NotEqual,
        			FilterOperatorEnum.NotEqual.getValue()));
        }else if (catcherFilter == CatcherFilterByEnum.Hostname) {
        	catcherOperatorOptions.add(new SelectItem(FilterOperatorEnum.Equal,
        			FilterOperatorEnum.Equal.getValue()));
        	catcherOperatorOptions.add(new SelectItem(FilterOperatorEnum.NotEqual,
        			FilterOperatorEnum.NotEqual.getValue()));
        }
        return catcherOperatorOptions;
    }

    /**
     * This method is used to clear the selected filter by user.
     */

    public void clearFilter(){
        log.debug("Entering clearFilter");
        String index = JSFUtil.getRequestParameter("index_remove");
        log.debug("index="+index);
        catchersFilterList.remove(Integer.parseInt(index));
        log.debug("Exiting clearFilter");
    }

    /**
     * This method is used to initialize the value of the filter
     * for catcher screen.
     * @param catcherFilter
     * @return list of values
     */

    private ArrayList<SelectItem> initValueOptions(CatcherFilterByEnum catcherFilter){
        ArrayList<SelectItem> valueOptions = new ArrayList<SelectItem>();

        if (catcherFilter == CatcherFilterByEnum.Name) {
            valueOptions = null;
        }else if (catcherFilter == CatcherFilterByEnum.ServiceId) {
            valueOptions = Lister.getServiceList();
        }else if (catcherFilter == CatcherFilterByEnum.ContactId) {
            valueOptions = getContactList();
        }else if (catcherFilter == CatcherFilterByEnum.Status) {
            valueOptions = getStatusList();
        }else if (catcherFilter == CatcherFilterByEnum.Hostname) {
            valueOptions = null;
        }
        return valueOptions;
    }

    /**
     * This method is used to update the selected filter by user
     * from the selection list
     */

    public void updateCatcherFilterTypes(){
        log.debug("Entering updateCatcherFilterTypes");
        FacesContext context = FacesContext.getCurrentInstance();
        Map<String, String> map = context.getExternalContext().getRequestParameterMap();
        String index = map.get("index_update");
        log.debug("index="+index);
        FilterModelUI old_fmui = catchersFilterList.get(Integer.parseInt(index));
        log.debug(String.format("Old Filter : %s %s %s",
                old_fmui.getName(),
                old_fmui.getOperator(),
                old_fmui.getValue()));
        FilterModelUI new_fmui;

        // The row name may arrive as the "Receiver Name" label, which initCatcherFilterModelUI
        // does not recognise, so it is mapped to the Name key first.
        if(old_fmui.getName().equals("Receiver Name")){
            new_fmui = initCatcherFilterModelUI(CatcherFilterByEnum.Name.getValue());
        }else{
        	new_fmui = initCatcherFilterModelUI(old_fmui.getName());
        }

        log.debug(String.format("New Filter : %s %s %s",
                new_fmui.getName(),
                new_fmui.getOperator(),
                new_fmui.getValue()));

        catchersFilterList.set(Integer.parseInt(index), new_fmui);
        log.debug("Exiting updateCatcherFilterTypes");

    }

    /**
     * This method is used to add filter when the user clicks
     * on add Filter button
     *
     */
	public void addCatcherFilter() {
		log.debug("Entering addCatcherFilter");
	    FilterModelUI packageFilterModelUI = initCatcherFilterModelUI(CatcherFilterByEnum.None.getValue());
	    catchersFilterList.add(packageFilterModelUI);
	    log.debug("Exiting addCatcherFilter");
	}

    /**
     * Reloads the thresholds before the list is built so that Status rows map against current
     * values, and returns to the first page because the result set may shrink.
     */
    public String processFilter(){
        log.debug("Entering process filter");
        pageIndex = 0;
        getCatcherSystemSettings();
        String result =  populateCatcherList();
        log.debug("Exiting process filter");
        return result;
    }

    /**
     * This method specifes the Sort by Name option being used
     * by the User
     * @return
     */
	public String getNameSort() {
        return CatcherSortByEnum.Name.getValue();
    }

    /**
     * This method specifes the Sort by Service option being used
     * by the User
     * @return
     */
    public String getServiceSort() {
        return CatcherSortByEnum.Service.getValue();
    }

    /**
     * This method is used to sort the key value selected by the
     * user and display the list in relevant order.
     *
     * @return The result of the operation
     */

    public String sortEvent() {
        log.debug("Entering sortEvent");
        String initialsort = catcherFilter.getSortby();

        if (initialsort.equals(sortField)) {
            ascendingSort = !catcherFilter.getAscending();
        }else{
            ascendingSort = true;
        }

        catcherFilter.setSortby(sortField);
        pageIndex = 0;
        catcherFilter.setAscending(ascendingSort);
        String result = populateCatcherList();
        log.debug("Exiting sortEvent");
        return result;
    }

    /**
     * Builds the filter-type drop-down: None comes first under the "Select_Filter_Type" label, and
     * each remaining key gets a localised label. If anything throws, it returns a list holding
     * only a None entry.
     */
    public List<SelectItem> getCatcherFilterTypes(){
        ArrayList<SelectItem> filterlist = new ArrayList<SelectItem>();
        ArrayList<CatcherFilterByEnum> filterValues =
        	new ArrayList<CatcherFilterByEnum>();
        try{
            filterValues = CatcherFilterByEnum.getAllEnums();

            for (int i=0; i<filterValues.size(); i++){

            	if(filterValues.get(i)==CatcherFilterByEnum.None){
            		filterlist.add(new SelectItem(filterValues.get(i).getValue(), Messages.getString("Select_Filter_Type")));
            	}else if(filterValues.get(i).getValue().equals("Approved")
            			|| filterValues.get(i).getValue().equals("InActive")
            			|| filterValues.get(i).getValue().equals("DiskSpace")
            			|| filterValues.get(i).getValue().equals("MulticastState")){
            		// these are offered through the Status filter
            	}else{
            		filterlist.add(new SelectItem(filterValues.get(i).getValue(), CommonUtils.getMessage("catcher_filterBy",filterValues.get(i).getValue())));
            	}
            }
            return filterlist;
        }catch(Exception e){
        	log.warn("In getCatcherFilterTypes: "+e.getMessage());
            filterlist.add(new SelectItem("None", Messages.getString("Select_Filter_Type")));
            return filterlist;
        }
    }

     /**
      * This method is used to reset the filter list
      * and clear all filters saved.
      * @return
      */

    public String resetFilter(){
        log.debug("Entering reset filter");
        initfilter();
        String result =  populateCatcherList();
        log.debug("Entering reset filter");
        return result;
    }
/**
 * This method is used to populate and format the displayed
 * receiver list into the UIServer Object
 * @return
 */
    public String populateCatcherList(){
        log.debug("Entering populateCatcherList");
        ArrayList<CatcherValues> resultList;
        // The returned list is not used; the call refreshes contactList so that getContactName
        // below resolves current names.
        getContactList();
        CatcherValues cv ;
        CatcherUI cvUI ;

        String settingRet = getCatcherSystemSettings();
        // Only an outcome such as "serverdownPage" stops the load. Settings failures that return
        // null let it continue, and a successful getCatchers call then clears the flags again.
        if(settingRet!=null && exceptionThrown)
        	return settingRet;

        CurrentUser cuObj =
            (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
        long catchersperpage = cuObj.getItemsPerPage();
        // Converts the zero-based page into a one-based record offset. For example, page index 2
        // with 25 per page gives 2 * 25 + 1 = 51, and the limit is 25.
        long zbandindex = (pageIndex * catchersperpage) + 1;

        catcherFilter.setIndex(zbandindex);
        catcherFilter.setLimit(catchersperpage);
        // Incomplete UI rows are removed at this step, so the page no longer shows them after the
        // reload.
        ArrayList<FilterProperty> catchersFilterPropertylist = transformUIFilterListToCatcherFilterList();
        catcherFilter.setFilterPropertyList(catchersFilterPropertylist);

        for(FilterProperty temp: catcherFilter.getFilterPropertyList()){
            log.debug(temp.getFilterby()+" : "+temp.getFilter());
        }


        currentCatcherList.clear();
        String returnVal = null;
        try {
            CatchersResult cResult = DeviceManager.getInstance(
                    cuObj.getAuthService().getUserName()).getCatchers(catcherFilter);
            exceptionThrown = false;
            exceptionMessage = "";
            long totalSize = cResult.getTotalCount();
            resultList = cResult.getCatcherValuesList();

            log.error("Entering populateCatcherList catcherNoConnectivity catcherNoConnectivity catcherNoConnectivity catcherNoConnectivity:"+catcherNoConnectivity);

            for(CatcherValues catch_ : resultList){
                cv = catch_;
                cvUI = new CatcherUI();
                cvUI.setCatchervalue(cv);
                cvUI.setShortCatcherName(CommonUtils.trimValue(cv.getName(),30));
                cvUI.setPrimaryContactName(getContactName(cv.getContact1Id()));
                cvUI.setSecondaryContactName(getContactName(cv.getContact2Id()));
                // The checkbox state comes from the selection map, so a receiver selected on
                // another page appears checked when its page is shown again.
                cvUI.setIsSelected(selectedCatchersMap.containsKey(cv.getId()));
                
                //Setting for unicast or multicast catcher
				if (cv.getIsUnicastPush()) {
					cvUI.setUnicastOrMulticastImage("unicast");
					cvUI.setUnicastorMulticastPitch("("+Messages.getString("catcherApprovalUI_unicastCatcherMsg")+")");
				} else {
					cvUI.setUnicastOrMulticastImage("multicast");
					cvUI.setUnicastorMulticastPitch("("+Messages.getString("catcherApprovalUI_noUnicastCatcherMsg")+")");
				}
                
                // Status precedence: a disabled receiver is pending approval; otherwise a poll gap
                // over the threshold means no connectivity; otherwise a multicast state of "no"
                // means no multicast; otherwise it is active. Only the active case leaves the
                // no-connect flag unset.
                if(cv.getEnabled() == false){
                	cvUI.setStatus( Messages.getString("receiverStatus_pendingApproval"));
                	cvUI.setNoConectState(true);
                }else{
                	// An empty threshold skips the connectivity check. A non-numeric threshold
                	// makes Long.parseLong throw NumberFormatException, which is not caught here.
                	if(!catcherNoConnectivity.equals("") && cv.getTimeSincePoll() > Long.parseLong(catcherNoConnectivity)){
                	   // Gaps over 60 are shown in hours with two decimals and shorter gaps in
                	   // minutes. With a threshold of 30, a gap of 90 shows "(1.50 hour)" and a
                	   // gap of 45 shows "(45 min)".
                	   if((cv.getTimeSincePoll().doubleValue()/60.0) >1){
                		   Double activeInactiveTime = new Double(cv.getTimeSincePoll().longValue())/60.0;
                		   DecimalFormat df = new DecimalFormat(activeInactiveTime.toString());
                		   df.applyPattern("0.00");
                		   cvUI.setStatus(Messages.getString("receiverStatus_NoConnectivity")+" ( "
                			    +  df.format(activeInactiveTime)+" "+Messages.getString("catcherApprovalUI_hourTxt")+" )" );
                	   }else{
                		   cvUI.setStatus( Messages.getString("receiverStatus_NoConnectivity")
         				    			 +" ( "+cv.getTimeSincePoll()+" "+Messages.getString("catcherApprovalUI_minTxt")+" )" );
                	   }
                	   cvUI.setNoConectState(true);
                	}else{
	                	if(cv.getMulticaststate().equalsIgnoreCase("no")){
	                		cvUI.setNoConectState(true);
	                		cvUI.setStatus(Messages.getString("receiverStatus_NoMulticastConnectivity"));
	                	}else{
	                		cvUI.setStatus(Messages.getString("receiverStatus_Active"));
	                	}
                	}
                }

                // Zero or negative free space sets the low-disk flags and gives no disk-space
                // text.
                if(cv.getDiskfree().doubleValue() <= 0.0){
                	cvUI.setIsDiskSpaceFree(false);
                	cvUI.setLowdiskSpace(true);
                	cvUI.setSpaceAvailable(true);
                }else{
                	String diskSpaceRemaining = CommonUtils.convertToKbMbOrGb(cv.getDiskfree());
                	// Compares free bytes with the byte threshold. With 2147483648, a value of
                	// 5000000000 counts as available and 1000000000 gets the low-disk message. An
                	// empty threshold sends every positive value to the low-disk branch.
                	if(!lowDiskValue.equals("") && cv.getDiskfree() > Long.parseLong(lowDiskValue)){
                		cvUI.setSpaceAvailable(true);
                	}else{
                		cvUI.setSpaceAvailable(false);
                		cvUI.setLowDiskMsg("(Low Disk Space)");
                	}
                	cvUI.setDiskSpace(diskSpaceRemaining+" "+Messages.getString("catcherApprovalUI_freeTxt"));
                }

                log.debug("Catchername : "+cvUI.getCatchervalue().getName() + ",Status : "
                		+cvUI.getCatchervalue().getMulticaststate()+",Enabled :"+cvUI.getCatchervalue().getEnabled());
                currentCatcherList.add(cvUI);
            }

            // Rounds up to whole pages. For example, 51 results at 25 per page give 51 / 25 = 2
            // with remainder 1, so 3 pages. A page size of zero makes the modulo throw
            // ArithmeticException.
            numberOfPages =
                (totalSize % catchersperpage ==
                 0) ? (totalSize / catchersperpage) :
                (totalSize / catchersperpage) +
                1;
            log.debug("Current catcherlist size : "+currentCatcherList.size());
            if(totalSize == 0){
                numberOfPages = 1;
            }
            // After deletions or a narrower filter, the current page can lie past the end.
            // Clamping to the last page and loading again shows real rows; the second call's page
            // index is in range, so it does not recurse again.
            if(pageIndex > (numberOfPages - 1)){
                pageIndex = numberOfPages - 1;
                return populateCatcherList();
            }

        } catch (WSServerDownException e) {
            returnVal = "serverdownPage";
            exceptionThrown = true;
			exceptionMessage = e.getMessage();
            log.error(e.getMessage());
        } catch (WSConnectException e) {
            returnVal = "serverdownPage";
            exceptionThrown = true;
			exceptionMessage = e.getMessage();
            log.error(e.getMessage());
        } catch (WSInvalidFilterException e) {
            returnVal = null;
            exceptionThrown = true;
			exceptionMessage = e.getMessage();
            log.error(e.getMessage());
        } catch (WSDatabaseException e) {
            returnVal = null;
            exceptionThrown = true;
			exceptionMessage = e.getMessage();
            log.error(e.getMessage());
        } catch (WSInvalidValueException e) {
            returnVal = null;
            exceptionThrown = true;
			exceptionMessage = e.getMessage();
            log.error(e.getMessage());
        } catch (WSInvalidFilterValueException e) {
            returnVal = null;
            exceptionThrown = true;
			exceptionMessage = e.getMessage();
            log.error(e.getMessage());
        } catch (WSInvalidLoginException e){
            returnVal = null;
            exceptionThrown = true;
			exceptionMessage = e.getMessage();
        	log.error(e.getMessage());
        }finally{
            log.debug("Exiting populateCatcherList");
        }
        return returnVal;
    }
/**
 * This method is used to set random page number for the list
 * @return
 */
    public String randomPageEvent(){
        String tempPageIndex = randomPageIndex.trim();
        randomPageIndex = "";
        String result = null;

        try {
            pageIndex = (Integer.valueOf(tempPageIndex)).intValue() - 1;

            if(pageIndex < 0){
                pageIndex = 0;
            }

            if(pageIndex > (numberOfPages - 1)){
                pageIndex = numberOfPages - 1;
            }
            log.debug("randomPageEvent pageIndex value : "+pageIndex);
            result = populateCatcherList();
        } catch (NumberFormatException e) {
            log.debug("Exception in page select event : "+e.toString());
        }

        return result;
    }
/**
 * This method is used to populate the First page by default
 * @return
 */
    public String firstPageEvent(){
        pageIndex = 0;
        return populateCatcherList();
    }
/**
 * This method is used to populate the previous page
 * @return
 */

    public String prevPageEvent(){
        pageIndex = pageIndex - 1;

        if(pageIndex < 0){
            pageIndex = 0;
        }

        return populateCatcherList();
    }
/**
 * This method is used to navigate to the next page
 * @return
 */
    public String nextPageEvent(){
        pageIndex = pageIndex + 1;

        if(pageIndex > (numberOfPages - 1)){
            pageIndex = numberOfPages - 1;
        }

        return populateCatcherList();
    }
/**
 * This method is used to view the last page of the
 * receiver list
 * @return
 */
    public String lastPageEvent(){

        pageIndex = numberOfPages - 1;
        return populateCatcherList();
    }
/**
 * This is method is used to delete the selected receiver from the list
 * @return
 */
    public String deleteSelectedCatchers(){
        log.debug("Entering deleteSelectedCatchers");
        Iterator<String> iterator = selectedCatchersMap.keySet().iterator();
        while(iterator.hasNext()){
            try {
                CurrentUser cuObj =
                    (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
                String key = iterator.next();
                DeviceManager.getInstance(cuObj.getAuthService().getUserName()).deleteCatcher(key);
            } catch (WSServerDownException e) {
                exceptionThrown = true;
    			exceptionMessage = e.getMessage();
                log.error(e.getMessage());
                return "serverdownPage";
            } catch (WSConnectException e) {
                exceptionThrown = true;
    			exceptionMessage = e.getMessage();
                log.error(e.getMessage());
                return "serverdownPage";
            } catch (WSValueNullException e) {
                exceptionThrown = true;
    			exceptionMessage = e.getMessage();
                log.error(e.getMessage());
                return null;
            } catch (WSPermissionException e) {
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
            } catch (WSInvalidLoginException e){
                exceptionThrown = true;
    			exceptionMessage = e.getMessage();
            	log.error(e.getMessage());
            	return null;
            }

        }
        selectedCatchersMap.clear();
        String result = populateCatcherList();
        log.debug("Exiting deleteSelectedCatchers");
        return result;
    }
/**
 * This method is used to select all receivers
 * on the current page
 */
    public void selectAllCatcherEvent(){
        log.debug("Entering selectAllCatcherEvent");
        for(CatcherUI selcv : currentCatcherList){
            selcv.setIsSelected(true);
            if(selcv.getIsSelected() && !selectedCatchersMap.containsKey(selcv.getCatchervalue().getId())){
                selectedCatchersMap.put(selcv.getCatchervalue().getId(),selcv);
                log.debug(selcv.getCatchervalue().getName() + " now added to selected Receivers");
            }
        }
        if(selectedCatchersMap.size() > 0){
        	Iterator<String> iterator = selectedCatchersMap.keySet().iterator();
            while(iterator.hasNext()){
                String key = iterator.next();
                if(selectedCatchersMap.get(key).getCatchervalue().getEnabled() == false){
                	catcherDisabled = true;
                	break;
                }else{
                	catcherDisabled = false;
                }
            }
        }else{
        	catcherDisabled = true;
        }

        log.debug("Exiting selectAllCatcherEvent");
    }
/**
 * This method is used to add the receivers checked on the
 * current page to the selected receivers
 */
    public void selectCatchers(){
        log.debug("Entering selectCatcher");
        for(CatcherUI selcv : currentCatcherList){
            if(selcv.getIsSelected() && !selectedCatchersMap.containsKey(selcv.getCatchervalue().getId())){
                selectedCatchersMap.put(selcv.getCatchervalue().getId(),selcv);
                log.debug(selcv.getCatchervalue().getName() + " now added to selected Receivers");
            }
        }

        if(selectedCatchersMap.size() > 0){
        	Iterator<String> iterator = selectedCatchersMap.keySet().iterator();
            while(iterator.hasNext()){
                String key = iterator.next();
                // The loop stops at the first disabled receiver, so one such receiver keeps
                // catcherDisabled true whatever order HashMap iteration follows.
                if(selectedCatchersMap.get(key).getCatchervalue().getEnabled() == false){
                	catcherDisabled = true;
                	break;
                }else{
                	catcherDisabled = false;
                }
            }
        }else{
        	catcherDisabled = true;
        }
        log.debug("Exiting selectCatcher");
    }
/**
 * This method is used to disable the selected receivers.
 * @return
 */
    public String disableCatchers(){
    	log.debug("Entering disableCatchers");
        ArrayList<String> catcherIdList = new ArrayList<String>();

        if(selectedCatchersMap.size()>0){
	        Iterator<String> iterator = selectedCatchersMap.keySet().iterator();
	        while(iterator.hasNext()){
	            String key = iterator.next();
	            log.debug("Disable Receiver " + selectedCatchersMap.get(key).getCatchervalue().getName());
	            catcherIdList.add(key);
	            // Changes the CatcherValues held by the selection map before the remote call, so
	            // the local copies already read as not enabled even if the call then fails.
	            selectedCatchersMap.get(key).getCatchervalue().setEnabled(false);
	        }
        }

        try{
        	CurrentUser cuObj =
                (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
            log.debug("Disable Receiver call disableCatchers method");
	        DeviceManager.getInstance(
	                cuObj.getAuthService().getUserName()).disableCatchers(catcherIdList);
	    } catch (WSServerDownException e) {
	        exceptionThrown = true;
			exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
	        return "serverdownPage";
	    } catch (WSDatabaseException e) {
	        exceptionThrown = true;
			exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
	        return null;
	    } catch (WSInvalidLoginException e){
	        exceptionThrown = true;
			exceptionMessage = e.getMessage();
        	log.error(e.getMessage());
        	return null;
	    } catch (WSConnectException e) {
	        exceptionThrown = true;
			exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
	        return "serverdownPage";
	    } catch (WSPermissionException e) {
	        exceptionThrown = true;
			exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
	        return null;
	    } catch (WSInvalidValueException e) {
	        exceptionThrown = true;
			exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
	        return null;
	    }

        catcherDisabled = true;
        removeAllSelectedCatchers();
        populateCatcherList();
        log.debug("Exiting disableCatchers");
    	return null;
	}
/**
 * This method is used to clear the receiver selection
 */
    public void removeAllSelectedCatchers(){
        log.debug("Entering removeAllSelectedCatcher");
        selectedCatchersMap.clear();
        for(CatcherUI selcv : currentCatcherList){
            selcv.setIsSelected(false);
        }

        catcherDisabled = true;
        log.debug("Exiting removeAllSelectedCatcher");
    }
/**
 * This method is used to remove a specific receiver from the selection
 */
    public void removeSelectedCatcher(){
        log.debug("Entering removeSelectedCatcher");
        String catcherIdToRemove =
            JSFUtil.getRequestParameter("catcherIdToRemove");
        selectedCatchersMap.remove(catcherIdToRemove);
        for(CatcherUI selcv : currentCatcherList){
            if(selcv.getCatchervalue().getId().equals(catcherIdToRemove)){
                selcv.setIsSelected(false);
            }
        }
        if(selectedCatchersMap.size() > 0){
        	Iterator<String> iterator = selectedCatchersMap.keySet().iterator();
            while(iterator.hasNext()){
                String key = iterator.next();
                if(selectedCatchersMap.get(key).getCatchervalue().getEnabled() == false){
                	catcherDisabled = true;
                	break;
                }else{
                	catcherDisabled = false;
                }
            }

        }else{
        	catcherDisabled = true;
        }
        log.debug("Exiting removeSelectedCatcher");
    }
/**
 * This method is used to display the details of the
 * requested receiver
 * @return The result of the operation
 */
    public String showCatcherDetails(){

        log.debug("Entering showCatcherDetails");
        String returnVal = null;
        String catcherIdToedit =
            JSFUtil.getRequestParameter("catcherIdToedit");
        CatcherDetails catcherDtlsObj = (CatcherDetails)JSFUtil.getManagedObject("CatcherDetails");
        for(CatcherUI c:currentCatcherList){
            // A missing "catcherIdToedit" parameter makes this equals call throw
            // NullPointerException, which happens before the try block.
            if(catcherIdToedit.equals(c.getCatchervalue().getId())){
                catcherDtlsObj.setDetailedCatcher(c.getCatchervalue());
                break;
            }
        }
        try{
            // Server-down and connect failures go to the server-down page. Any other exception is
            // passed to the Exception_Backing bean and shown on the exception page.
            catcherDtlsObj.getSelectedCatcherDetails();
            returnVal = "catcherDetailsPage";
        }catch(WSServerDownException e){
            log.error(e.getClass().getName() + ": " + e.getMessage());
            returnVal = "serverdownPage";
        }catch(WSConnectException e){
            log.error(e.getClass().getName() + ": " + e.getMessage());
            returnVal = "serverdownPage";
        }catch(Exception ex){
            log.error(ex.getClass().getName() + ": " + ex.getMessage());
            Exception_Backing exceptionObj = (Exception_Backing)JSFUtil.getManagedObject("Exception_Backing");
            exceptionObj.setExceptionmessage(ex.getMessage());
            returnVal = "exceptionPage";
        }finally{
            log.debug("Exiting showCatcherDetails");
        }
        return returnVal;
    }
 /**
  * This method is to get the contact name saved in the
  * UI Sever for the receiver list
  * @param id
  * @return
  */
    public String getContactName(String id) {
        String contactName="";

        if(contactList.size() < 1){
           getContactList();
        }
        for(int i=0; i<contactList.size(); i++){
            if((contactList.get(i).getId()).equals(id)){
                contactName=contactList.get(i).getFirstname()+" "+
                contactList.get(i).getLastname();
                break;
            }
        }
        return contactName;
    }
/**
 * This method is used to load all contacts and return them
 * as selection items
 * @return
 */
    private ArrayList<SelectItem> getContactList(){
	    ArrayList<SelectItem> list = new ArrayList<SelectItem>();
	    try{
	        ContactsResult cResult = new ContactsResult();
	        CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
	        cResult = DeviceManager.getInstance(cuObj.getAuthService().getUserName())
	           .getContacts();
	        contactList.clear();
	        contactList = cResult.getContactValuesList();
	
	        for(int i=0; i<contactList.size(); i++){
	            list.add(new SelectItem(contactList.get(i).getId(),(contactList.get(i).getFirstname()+" "+contactList.get(i).getLastname())));
	        }
	    }catch(Exception e){
	    	log.error("In getContactList: "+e.getMessage(), e);
	        list.add(new SelectItem("None", "ALL"));
	    }
	    return list;
    }
/**
 * This method is used to get the enabled or the not
 * enabled receivers
 * @return
 */
    public List<SelectItem> getEnabledList(){
        List<SelectItem> list = new ArrayList<SelectItem>();
        list.add(new SelectItem("true", "APPROVED CATCHERS"));
        list.add(new SelectItem("false", "NOT APPROVED CATCHERS"));
        return list;
    }
/**
 * This method is used to get the status of the receivers
 * on the receiver list
 * @return
 */
    public ArrayList<SelectItem> getStatusList(){
        ArrayList<SelectItem> list = new ArrayList<SelectItem>();
        list.add(new SelectItem("receiverStatus_pendingApproval", Messages.getString("receiverStatus_pendingApproval")));
        list.add(new SelectItem("receiverStatus_NoConnectivity", Messages.getString("receiverStatus_NoConnectivity")));
        list.add(new SelectItem("receiverStatus_NoMulticastConnectivity", Messages.getString("receiverStatus_NoMulticastConnectivity")));
        list.add(new SelectItem("receiverStatus_LowDiskSpace", Messages.getString("receiverStatus_LowDiskSpace")));
        return list;
    }
/**
 * This method is used to the get the selected receiver from
 * the hash map
 * @return
 */
    public ArrayList<CatcherUI> getSelectedCatchers(){
        log.debug("Entering getSelectedCatchers");
        ArrayList<CatcherUI> selectedcatcherlist = new ArrayList<CatcherUI>();
        Iterator<String> iterator = selectedCatchersMap.keySet().iterator();
        while(iterator.hasNext()){
            String Key = iterator.next();
            selectedcatcherlist.add(selectedCatchersMap.get(Key));
        }
        log.debug("Entering getSelectedCatchers");
        return selectedcatcherlist;
    }
/**
 * This method is to get number of selected receivers from the saved
 * receiver list
 * @return
 */
    public int getNumberOfSelectedCatchers() {
        return selectedCatchersMap.size();
    }
/**
 * This method is to get the total number of pages for the receiver list
 * @return
 */
    public long getNumberOfPages() {
        return numberOfPages;
    }
/**
 * This method is to get the page number entered by the user
 * @return
 */
    public String getRandomPageIndex() {
        return randomPageIndex;
    }
/**
 * This method is to set the page number entered by the user
 * @param randomPageIndex
 */
    public void setRandomPageIndex(String randomPageIndex) {
        this.randomPageIndex = randomPageIndex;
    }
/**
 * This method is to get the current page number, starting at 1
 * @return
 */
    public final long getPageIndex() {
        log.debug("page index : "+(pageIndex+1));
        return pageIndex + 1;
    }

    public String getSortField(){
        return sortField;
    }

    public void setSortField(String sortField){
        this.sortField = sortField;
    }

    public boolean isAscendingSort(){
        return ascendingSort;
    }

    public void setAscendingSort(boolean ascendingSort){
        this.ascendingSort = ascendingSort;
    }

    public ArrayList<CatcherUI> getCurrentCatcherList() {
        return currentCatcherList;
    }

    public void setCurrentCatcherList(ArrayList<CatcherUI> currentCatcherList) {
        this.currentCatcherList = currentCatcherList;
    }

    public void setCatcherDisabled(boolean catcherDisabled) {
    	this.catcherDisabled = catcherDisabled;
    }

    public boolean getCatcherDisabled() {
        return catcherDisabled;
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

	public HashMap<String, CatcherUI> getSelectedCatchersMap() {
		return selectedCatchersMap;
	}

	public void setSelectedCatchersMap(HashMap<String, CatcherUI> selectedCatchersMap) {
		this.selectedCatchersMap = selectedCatchersMap;
	}

	/**
	 * Returns the live filter object, so changes made through it affect the next load.
	 */
	public CatcherFilter getCFilter() {
		return catcherFilter;
	}

	public ArrayList<FilterModelUI> getCatchersFilterList() {
	    return catchersFilterList;
	}

	public void setCatchersFilterList(ArrayList<FilterModelUI> catchersFilterList) {
	    this.catchersFilterList = catchersFilterList;
	}

	  public int getCatchersFilterSize() {
        return catchersFilterList.size();
    }

    public String getLowDiskValue() {
		return lowDiskValue;
	}

	public void setLowDiskValue(String lowDiskValue) {
		this.lowDiskValue = lowDiskValue;
	}

	public String getCatcherNoConnectivity() {
		return catcherNoConnectivity;
	}

	public void setCatcherNoConnectivity(String catcherNoConnectivity) {
		this.catcherNoConnectivity = catcherNoConnectivity;
	}
}

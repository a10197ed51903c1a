/*
 * Backs a paged, filterable and sortable user list page and its bulk actions. Filter rows edited
 * in userFilterList are turned into FilterProperty entries on policyUserFilter by processFilter.
 * populateUserList then sets the paging window on that filter, queries UserAdminManager, rebuilds
 * the visible User rows and recomputes the page count. Sorting and paging actions change
 * pageIndex, sortField or ascendingSort before calling populateUserList. User ids ticked on any
 * page are kept in selectedUsersMap for deleteUsers, and service errors are shown through
 * exceptionThrown and exceptionMessage plus a navigation outcome string.
 */
package com.dormebex.manager.ui.backing.Administration;

import com.dormebex.manager.PolicyUser.PolicyUserValues;
import com.dormebex.manager.PolicyUser.PolicyUsersResult;
import com.dormebex.manager.PolicyUser.UPolicyUserFilter;
import com.dormebex.manager.PolicyUser.UPolicyUserFilterByEnum;
import com.dormebex.manager.PolicyUser.UPolicyUserSortByEnum;
import com.dormebex.manager.UserAdminManager.UserAdminManager;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidFilterValueException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.Enumeration.FilterOperatorEnum;
import com.dormebex.manager.ui.Enumeration.FilterTypeEnum;
import com.dormebex.manager.ui.FilterModelUI;
import com.dormebex.manager.ui.User;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Lister;
import com.dormebex.manager.util.FilterProperty;
import com.dormebex.manager.util.WSLocator;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Every action below works on the same fields, and populateUserList is the only method that asks
 * the web service for users, so any action that changes the filter, sort or page must call it for
 * the list to change.
 */
public class User_Backing {
/**
 * Zero-based page number. getPageIndex reports it one-based, and populateUserList clamps it into 0
 * to numberOfPages-1.
 */
private long pageIndex = 0;
	
	/**
	 * Raw text the user types to jump to a page. randomPageEvent reads it and then empties it.
	 */
	private String randomPageIndex = "";
	
	/**
	 * Page count from the last successful query. It is never below 1, so numberOfPages-1 is always
	 * a valid last index.
	 */
	private long numberOfPages = 1;
	
	/**
	 * Request object sent to getPolicyUsers. It carries the applied filters, the sort and the
	 * paging window, and it outlives edits to userFilterList until processFilter or initfilter
	 * rewrites its filter list.
	 */
	private UPolicyUserFilter policyUserFilter;
	
	/**
	 * Holds a UPolicyUserSortByEnum value string. The page sets it before sortEvent, which
	 * compares it with the sort currently on policyUserFilter.
	 */
	private String sortField = UPolicyUserSortByEnum.Name.getValue();
	
	/**
	 * Direction that sortEvent toggles. initfilter copies it onto a fresh policyUserFilter, so a
	 * filter reset keeps the current direction.
	 */
	private boolean ascendingSort = true;
	
	/**
	 * Set to false at the start of populateUserList, deleteUsers and updateUser, and set to true
	 * by any of their catch blocks, so it reflects only the latest of those calls.
	 */
	private boolean exceptionThrown ;
	
	private String exceptionMessage;
	
	/**
	 * Selected users keyed by user id. The map survives page changes and re-queries, and
	 * populateUserList uses it to re-tick rows as each page is rebuilt.
	 */
	private HashMap<String,User> selectedUsersMap;
	
	/**
	 * Rows of the page on screen. populateUserList clears and refills this same list instance, and
	 * the selection methods set flags on its entries.
	 */
	private ArrayList<User> currentUserList;
	
	private Logger log = Logger.getLogger(this.getClass());
	
	
	/**
	 * Editable filter rows bound to the page. They may be incomplete; only complete rows survive
	 * transformUIFilterListToUserFilterList.
	 */
	private ArrayList<FilterModelUI> userFilterList = new ArrayList<FilterModelUI>(); 
	
	
	/**
	 * Both collections are created before initfilter runs, so the first populateUserList sees an
	 * empty selection and no filters.
	 */
	public User_Backing(){
		log.debug("Entering user backing constructor");
		currentUserList = new ArrayList<User>();
		selectedUsersMap = new HashMap<String, User>();
		initfilter();
		log.debug("Exiting user backing constructor");
	}
	
	
	
	/**
	 * Builds a new request with no filters, the current sort field and direction, and page 0.
	 */
	public void initfilter(){
		policyUserFilter = new UPolicyUserFilter();
		// The UI rows are emptied before conversion, so the converted filter list is always empty
		// here and any row the user had added is discarded.
		userFilterList = new ArrayList<FilterModelUI>();
		// Transform the UI filter list into a user filter list
		ArrayList<FilterProperty> usersFilterPropertylist = transformUIFilterListToUserFilterList();
		
		policyUserFilter.setFilterPropertyList (usersFilterPropertylist);
		policyUserFilter.setAscending (ascendingSort);
		// fromValue turns the stored string back into the enum the request needs; the default
		// sortField is the Name value.
		policyUserFilter.setSortby(UPolicyUserSortByEnum.fromValue(sortField));
		
		// Pagenation
		policyUserFilter.setIndex(1);
		// These paging values never reach the service unchanged, because populateUserList
		// overwrites index and limit before each request.
		policyUserFilter.setLimit(-1);
		pageIndex = 0;
	}
	
	/**
	 * Transforms a list of UI format filters into a list of user filters
	 */
	private ArrayList<FilterProperty> transformUIFilterListToUserFilterList () {
		
		log.debug("Entering transformUIFilterListToUserFilterList");

		ArrayList<FilterProperty> usersFilterPropertylist = new ArrayList<FilterProperty>();
		// Iterate through each filter in the userFilterList and convert it into
		// a FilterProperty optimised for webservice queries
		for (Iterator<FilterModelUI> iterator = userFilterList.iterator();   iterator.hasNext();) {
			FilterModelUI fmui = iterator.next();
			
			// A row counts as incomplete when its type is still None, or it has no operator or no
			// value. A row of an unrecognised type always has a null operator (see
			// initUserFilterModelUI), so it is dropped here too.
			if (fmui.getName().equalsIgnoreCase(UPolicyUserFilterByEnum.None.getValue()) || 
					fmui.getOperator() == null ||
					fmui.getValue() == null){
				log.debug(String.format("Removing User Filter : %s %s %s", fmui.getName(), fmui.getOperator(), fmui.getValue()));
				// Removing through the iterator also deletes the row from userFilterList itself,
				// so after processFilter the page shows only the rows that were applied.
				iterator.remove();
				continue;
			}
			FilterProperty fp = transformFilterModelUI (fmui);			
			log.debug(String.format("Transformed User Filter : %s %s %s", fp.getFilterby(), fp.getFilteroperator(), fp.getFilter())) ;
			usersFilterPropertylist.add(fp);
		}
		
		log.debug("Exiting transformUIFilterListToUserFilterList");
		
		return usersFilterPropertylist;
	}
	
	/**
	 * Gets each of the fields from the specified FilterModelUI object into a FilterProperty object
	 *   
	 * @param fmui - the source object to get the filter information from
	 * @return - the filter property objects containing the values from the fmui
	 */
	private FilterProperty transformFilterModelUI (FilterModelUI fmui) {
		
		FilterProperty fp = new FilterProperty();
		
		fp.setFilterby(fmui.getName());
		// The caller has already dropped rows with a null operator, so getOperator() is non-null
		// here.
		fp.setFilteroperator(fmui.getOperator().getValue());
		fp.setFilter(fmui.getStringValue());
		
		// If the filter is on a Boolean field
		
		if (fp.getFilterby().equals(UPolicyUserFilterByEnum.Enabled.getValue())){
			// The page shows Yes or No for Enabled, while the service expects a boolean string:
			// "Yes" in any case becomes "true" and any other text becomes "false".
			if (fp.getFilter().equalsIgnoreCase("Yes"))
				fp.setFilter("true");
			else
				fp.setFilter("false");			
		}
		return fp;
	}
	
	/**
	 * Drops every filter, keeps the sort, returns to the first page and queries again, returning
	 * the navigation outcome of populateUserList.
	 */
	public String resetFilter()
	{
		log.debug("Entering reset filter");
		initfilter();
		String result = populateUserList();
		log.debug("Entering reset filter");
		return result;
	}
	
	/**
	 * removes the filter at the requested index from the filterList of this class
	 * 
	 * must be public, action of button
	 */
	public void clearFilter(){
		log.debug("Entering clearFilter");
		
		// The page sends the position of the row to remove, and remove(int) deletes by that
		// position. Nothing is queried again, so the list of users is unchanged until
		// processFilter.
		String index = JSFUtil.getRequestParameter("index_remove");
		log.debug("index=" + index);
		userFilterList.remove(Integer.parseInt(index));
		
		log.debug("Exiting clearFilter");
	}
	
	/**
	 * Rebuilds the editable rows from the filters last applied to policyUserFilter, so unapplied
	 * edits are thrown away. pageIndex is reset but no query is made.
	 */
	public void refactorFilter()
	{
		log.debug("Entering refactorFilter filter");
		pageIndex = 0;
		ArrayList<FilterProperty> userFilterPropertylist = policyUserFilter.getFilterPropertyList();
		transformUserFilterListToUIFilterList(userFilterPropertylist);		
		log.debug("Exiting refactorFilter filter");
	}
	
	/**
	 * Converts a list of FilterProperty into a list of FilterModelUI
	 * 
	 * @param policyUserFilter
	 */
	private void transformUserFilterListToUIFilterList (ArrayList<FilterProperty> policyUserFilter) {
		
		log.debug("Entering transformPackageFilterListToUIFilterList");
		
		// A new list replaces the bound one, so rows the page held before this call are no longer
		// part of the bean.
		userFilterList = new ArrayList<FilterModelUI>();
		
		for (FilterProperty fp: policyUserFilter) {
			FilterModelUI fmui = transformUserFilter (fp);			
			log.debug(String.format("Transformed UI Filter : %s %s %s", fmui.getName(), fmui.getOperator().getValue(), fmui.getDisplayValue() )) ;
			userFilterList.add(fmui);
		}
		
		log.debug("Exiting transformPackageFilterListToUIFilterList");
	}
	
	/**
	 * retrive data from filterProperty and set it to filtermodelUI
	 * then return filtermodelUI
	 * @param filterProperty 
	 * @return filtermodelUI
	 */
	private FilterModelUI transformUserFilter (FilterProperty filterProperty) {
		
		FilterModelUI filtermodelUI = new FilterModelUI();
			
		// Starts from the defaults for the filter type so the row gets its operator choices, entry
		// type and value options, then overwrites the operator and value with the stored ones.
		filtermodelUI = initUserFilterModelUI (filterProperty.getFilterby());
		
		// The stored operator is a string, and getEnumValue maps it back to the enum the operator
		// drop-down is bound to.
		filtermodelUI.setOperator(FilterOperatorEnum.getEnumValue(filterProperty.getFilteroperator()));
		
		
		if (filterProperty.getFilterby().equals(UPolicyUserFilterByEnum.Name.getValue())) {
			filtermodelUI.setValue(filterProperty.getFilter());
		}
		
		if (filterProperty.getFilterby().equals(UPolicyUserFilterByEnum.Login.getValue())) {
			filtermodelUI.setValue(filterProperty.getFilter());
		}
		
		// If the filter is on a Boolean field
		else if (filterProperty.getFilterby().equals(UPolicyUserFilterByEnum.Enabled.getValue())) {
			filtermodelUI.setValue(filterProperty.getFilter());
			// Reverse of the Enabled mapping in transformFilterModelUI. The stored FilterProperty
			// is left as is, so it keeps "true" or "false".
			if (filterProperty.getFilter().equalsIgnoreCase("true")){
				filtermodelUI.setValue("Yes");
			}
				
			if (filterProperty.getFilter().equalsIgnoreCase("false")){
				filtermodelUI.setValue("No");
				
			}
				
		}
		
		return filtermodelUI;
	}
	
	
	/**
	 * Options for choosing a filter row's type. None becomes the prompt entry, and Disabled is
	 * left out of the list.
	 */
	public List<SelectItem> getUserFilterTypes(){
		
		ArrayList<SelectItem> filterlist = new ArrayList<SelectItem>();
		ArrayList < UPolicyUserFilterByEnum > filterValues = new ArrayList < UPolicyUserFilterByEnum >() ;
		
		try
		{
			// getAllEnums decides the order of the drop-down entries.
			filterValues = UPolicyUserFilterByEnum.getAllEnums();
			for(int i=0;i<filterValues.size();i++)
			{
				if(filterValues.get(i)==UPolicyUserFilterByEnum.None)
				{
					filterlist.add(new SelectItem( filterValues.get(i).getValue(),"Select Filter Type"));
				}
				else
				{
					if(filterValues.get(i)!=UPolicyUserFilterByEnum.Disabled)
					{
						filterlist.add(new SelectItem( filterValues.get(i).getValue(),filterValues.get(i).getValue()));
					}
				}
				
			}
			
			return filterlist;
		}
		catch(Exception e)
		{
			
			e.printStackTrace();
		}
		// Reached only when building the list threw; the page then gets a single prompt entry,
		// added after whatever items were already built.
		filterlist.add(new SelectItem( "None","Select Filter Type"));
		return filterlist;

	}
	
	/**
	 * it's called on addUserFilter() and updateUserFilterTypes()
	 * @param packageFilterName 
	 * @return new sziFilter 
	 */
	private FilterModelUI initUserFilterModelUI(String packageFilterName) {
		FilterModelUI szFilter = new FilterModelUI();
		
		szFilter.setName(packageFilterName);
		
		// Only this check ignores case; Login and Enabled must match exactly.
		if (packageFilterName.equalsIgnoreCase(UPolicyUserFilterByEnum.Name.getValue())) {
			
			// Operator
			szFilter.setOperator(FilterOperatorEnum.Equal);		
			szFilter.setOperatorOptions(initOperatorOptions (UPolicyUserFilterByEnum.Name));
			
			// Value
			szFilter.setType(FilterTypeEnum.EntryType);
			szFilter.setValueOptions(initValueOptions (UPolicyUserFilterByEnum.Name));
			szFilter.setValue(null);
		}
		else if (packageFilterName.equals(UPolicyUserFilterByEnum.Login.getValue())) {
			// Operator
			szFilter.setOperator(FilterOperatorEnum.Equal);		
			szFilter.setOperatorOptions(initOperatorOptions (UPolicyUserFilterByEnum.Login));
			
			// Value
			szFilter.setType(FilterTypeEnum.EntryType);
			szFilter.setValueOptions(initValueOptions (UPolicyUserFilterByEnum.Login));
			szFilter.setValue(null);
		}
		else if (packageFilterName.equals(UPolicyUserFilterByEnum.Enabled.getValue())) {
			// Operator
			szFilter.setOperator(FilterOperatorEnum.Equal);		
			szFilter.setOperatorOptions(initOperatorOptions (UPolicyUserFilterByEnum.Enabled));
			
			// Value
			szFilter.setType(FilterTypeEnum.SingleChoice);
			szFilter.setValueOptions(initValueOptions (UPolicyUserFilterByEnum.Enabled));
			// Preselects the first entry of Lister.getUserEnableList(), so a new Enabled row is
			// complete without further input.
			szFilter.setValue(Lister.getUserEnableList().get(0).getValue());
		}		
		else {			
			szFilter.setOperator(null);
			szFilter.setOperatorOptions(null);
			
			// Value
			szFilter.setType(FilterTypeEnum.Unknown);
			szFilter.setValueOptions(null);
			szFilter.setValue(null);
		}
		return szFilter;
	}
	/**
	 * Name and Login return null because their values are typed. Enabled returns the list that
	 * also supplies its default value. Any other type gets an empty list.
	 */
	private ArrayList<SelectItem> initValueOptions (UPolicyUserFilterByEnum userFilter) {
		ArrayList<SelectItem> valueOptions = new ArrayList<SelectItem>(); 
		if (userFilter == UPolicyUserFilterByEnum.Name){
			valueOptions = null;
		}	
		else if (userFilter == UPolicyUserFilterByEnum.Login){
			valueOptions = null;
		}
		else if (userFilter == UPolicyUserFilterByEnum.Enabled){
		
			valueOptions = Lister.getUserEnableList();
		}
		return valueOptions;
	}
	
	/**
	 * initOperatorOptions
	 * 
	 * return what filter operators are suitable for a specific user filter
	 * @param userFilter the user filter type
	 * @return ArrayList<SelectItem> return userOperatorOptions
	 */
	private ArrayList<SelectItem> initOperatorOptions (UPolicyUserFilterByEnum userFilter) {
		
		// Each SelectItem holds the FilterOperatorEnum itself as its value and its string as the
		// label. Every type supported here offers only Equal and NotEqual, and unknown types get
		// an empty list.
		ArrayList<SelectItem> userOperatorOptions = new ArrayList<SelectItem>(); 
		if (userFilter == UPolicyUserFilterByEnum.Name){
			userOperatorOptions.add(new SelectItem(FilterOperatorEnum.Equal, FilterOperatorEnum.Equal.getValue()));
			userOperatorOptions.add(new SelectItem(FilterOperatorEnum.NotEqual, FilterOperatorEnum.NotEqual.getValue()));				
		} 		
		else if (userFilter == UPolicyUserFilterByEnum.Login){
			userOperatorOptions.add(new SelectItem(FilterOperatorEnum.Equal, FilterOperatorEnum.Equal.getValue()));
			userOperatorOptions.add(new SelectItem(FilterOperatorEnum.NotEqual, FilterOperatorEnum.NotEqual.getValue()));				
		} 
		else if (userFilter == UPolicyUserFilterByEnum.Enabled){
			userOperatorOptions.add(new SelectItem(FilterOperatorEnum.Equal, FilterOperatorEnum.Equal.getValue()));
			userOperatorOptions.add(new SelectItem(FilterOperatorEnum.NotEqual, FilterOperatorEnum.NotEqual.getValue()));				
		}
		return userOperatorOptions;
	}
	
	/**
	 * adds a new filter into the filterList of this class
	 */
	public void addUserFilter(){
		log.debug("Entering userFilterModelUI");
		FilterModelUI userFilterModelUI = initUserFilterModelUI(UPolicyUserFilterByEnum.None.getValue());
		userFilterList.add(userFilterModelUI);
		
		log.debug("Exiting userFilterModelUI");
	}
	
	/**
	 * Applies the complete UI rows as the active filters and reloads from the first page, so a
	 * narrower filter never leaves the user past the last page.
	 */
	public String processFilter() {		
		log.debug("Entering process filter");
		pageIndex = 0;
		// Transform the UI filter list into a user filter list
		ArrayList<FilterProperty> userFilterPropertylist = transformUIFilterListToUserFilterList();
		
		// Set the userfilter
		policyUserFilter.setFilterPropertyList (userFilterPropertylist);

		
		String result = populateUserList();
		log.debug("Exiting process filter");
		return result;
	}
	
	/**
	 * Reads the service address from the properties file named by the message key
	 * mediapath_conf_file, falling back to a built-in default when wsUrl is missing. It returns
	 * "dashboardPage" when WSLocator reports the service alive and null otherwise, including when
	 * the file cannot be read or any exception occurs.
	 */
	public String checkPitcherAlive() {
		
		log.debug("Entering checkPitcherAlive");
		try{
			
		String DEFAULT_CONF_FILE = com.dormebex.manager.ui.util.Messages.getString("mediapath_conf_file");
		File file = new File(DEFAULT_CONF_FILE);
		Properties props = new Properties();
		FileInputStream fis = new FileInputStream(file);
		// The inner finally closes the stream even when load throws; the outer catch blocks then
		// log that failure.
		try {
			props.load(fis);
		} finally {
			fis.close();
		}
		
		String wsUrl = props.getProperty("wsUrl", "http://127.0.0.1:8080");
		
		if (!WSLocator.pitcherIsAlive(wsUrl))
			return null;
		else
			return "dashboardPage";
		}catch (WSConnectException e){
			this.log.error(e.getMessage());
		}catch(Exception e){
			this.log.error(e.getMessage());
		}finally{
			log.debug("Exiting checkPitcherAlive");
		}
		
		return null;
		
	}
	
	
	/**
	 * Values the page copies into sortField for the Name and Login column headers before calling
	 * sortEvent.
	 */
	public String getNameSort()
	{
		return UPolicyUserSortByEnum.Name.getValue();
	}
	
	public String getLoginSort()
	{
		return UPolicyUserSortByEnum.Login.getValue();
	}
	
	/**
	 * Clicking the column already sorted on flips the direction, and clicking another column sorts
	 * it ascending. For example, with Name ascending, clicking Name gives Name descending, and
	 * clicking Login then gives Login ascending. The list always restarts at the first page.
	 */
	public String sortEvent()
	{
		log.debug("Entering sortEvent");
		UPolicyUserSortByEnum puse = policyUserFilter.getSortby();
		if(puse.equals(UPolicyUserSortByEnum.fromValue(sortField)))
		{
		   // The toggle reads the direction from policyUserFilter rather than from the field,
		   // because the page may have changed the bound ascendingSort field.
		   ascendingSort = !policyUserFilter.getAscending();
		}
		else
		{
		   ascendingSort = true;
		}
		policyUserFilter.setSortby(UPolicyUserSortByEnum.fromValue(sortField));
		pageIndex = 0;
		policyUserFilter.setAscending (ascendingSort);
		
		String result = populateUserList();
		log.debug("Exiting sortEvent");
		return result;
	}	
	
	/**
	 * Called after the user picks a type for a row. The row at index_update is replaced by a fresh
	 * row for its current name, so its operator and value return to that type's defaults and the
	 * old values are lost.
	 */
	public void updateUserFilterTypes(){
		
		log.debug("Entering updateUserFilterTypes");
		
		FacesContext context =  FacesContext.getCurrentInstance();
        Map<String,String> map = context.getExternalContext().getRequestParameterMap();
        String index = map.get("index_update");
		
        log.debug("index=" + index);
		FilterModelUI old_fmui = userFilterList.get(Integer.parseInt(index));
		log.debug(String.format("Old Filter : %s %s %s", old_fmui.getName(), old_fmui.getOperator(), old_fmui.getValue()));
		

		
		FilterModelUI new_fmui = initUserFilterModelUI(old_fmui.getName());
		log.debug(String.format("New Filter : %s %s %s", new_fmui.getName(), new_fmui.getOperator(), new_fmui.getValue()));
		
		userFilterList.set(Integer.parseInt(index), new_fmui);
		
		log.debug("Exiting updateUserFilterTypes");
	}
	
	/**
	 * Queries one page of users for the current filter and sort, rebuilds currentUserList and
	 * numberOfPages, and returns the navigation outcome. A JSF action returning null stays on the
	 * current view; "serverdownPage" is returned for server-down or connection failures.
	 */
	public String populateUserList () {
		String result = null;
		
		log.debug("Entering populateUserList");
		exceptionThrown = false;
		exceptionMessage = "";
		
		// The logged-in user's bean supplies both the page size and the login used to pick the
		// UserAdminManager instance.
		CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
		
		long usersperpage = cuObj.getItemsPerPage();
		
		// The service index is one-based and counts users, not pages. With pageIndex 2 and 20
		// users per page it is 2*20+1 = 41, so users 41 to 60 are requested.
		long zbandindex = (pageIndex * usersperpage) + 1;
		policyUserFilter.setIndex(zbandindex);
		policyUserFilter.setLimit(usersperpage);
		
		for (FilterProperty temp: this.policyUserFilter.getFilterPropertyList()){
			log.debug(temp.getFilterby() + " : " +temp.getFilteroperator() + " : " +temp.getFilter());
		}
		
		
		
		
		// Cleared before the call, so after any failure the page shows an empty list rather than
		// the previous page.
		currentUserList.clear();		

		try{
			PolicyUsersResult policyUsersResult = UserAdminManager.getInstance(cuObj.getValue().getLogin()).getPolicyUsers(policyUserFilter);
			ArrayList<PolicyUserValues> resultlist = policyUsersResult.getPolicyUserValuesList();
			long totalSize = policyUsersResult.getTotalCount();
			for (PolicyUserValues puv :  resultlist){
				User userObj = new User();
				userObj.setPolicyUserValues(puv);
				// Rows are re-ticked from selectedUsersMap by id, which keeps selections made on
				// other pages or before a re-query.
				userObj.setIsUserSelected(selectedUsersMap.containsKey(puv.getId()));
				log.debug("User : "+puv.getName());
				currentUserList.add(userObj);
			}		

			// Update pagenation information
			log.debug("Zband : total users : "+totalSize);
			// Ceiling of totalSize / usersperpage, for example 45 users at 20 per page gives 2
			// pages plus 1 for the 5 left over, so 3. A page size of zero makes this division
			// throw inside the try, which ends in the generic catch.
			numberOfPages = (totalSize % usersperpage == 0)?(totalSize/usersperpage):(totalSize/usersperpage+1);
			log.debug("numberOfPages : "+numberOfPages);
			// An empty result still counts as one page, so numberOfPages-1 stays a valid index of
			// 0.
			if(totalSize ==0)
				numberOfPages = 1;
			// When the list shrank below the current page, for example after a delete or a
			// narrower filter, the index moves to the last page and the query is repeated. The
			// repeat cannot clamp again unless the total changes between the two calls.
			if(pageIndex > (numberOfPages-1)) {
				pageIndex = (numberOfPages-1);
				return populateUserList();
			}
		}
		catch (WSInvalidLoginException w) {
			exceptionThrown = true;
			exceptionMessage = w.getMessage();
			log.error(w.getMessage());
			result = null;
		}
		catch (WSServerDownException w) {
			exceptionThrown = true;
			exceptionMessage = w.getMessage();
			log.error(w.getMessage());
			result = "serverdownPage";
		}		
		catch (WSConnectException w) {
			exceptionThrown = true;
			exceptionMessage = w.getMessage();
			log.error(w.getMessage());
			result = "serverdownPage";
		}
		catch (WSInvalidFilterException w) {
			exceptionThrown = true;
			exceptionMessage = w.getMessage();
			log.error(w.getMessage());
			result = null;
		}
		catch (WSDatabaseException w) {
			exceptionThrown = true;
			exceptionMessage = w.getMessage();
			log.error(w.getMessage());
			result = null;
		}
		catch (WSInvalidValueException w) {
			exceptionThrown = true;
			exceptionMessage = w.getMessage();
			log.error(w.getMessage());
			result = null;
		}	
		catch (WSInvalidFilterValueException w) {
			exceptionThrown = true;
			exceptionMessage = w.getMessage();
			log.error(w.getMessage());
			result = null;
		}	
		catch (Exception w){
			exceptionThrown = true;
			exceptionMessage = "Internal Error, Contact NOC";
			log.error(w.getMessage());
			result = null;
		}
		finally{
			log.debug("Exiting populateUserList");
		}
		
		// Stays null after a successful query, so a successful load keeps the user on the same
		// view.
		return result;
	}
	
	/**
	 * Turns the typed one-based page number into a zero-based index and clamps it, using
	 * numberOfPages from the last query. For example, "7" with 5 pages gives index 4. Blank or
	 * non-numeric text, or a number outside int range, only logs and returns null without
	 * querying.
	 */
	public String randomPageEvent()
	{
		String tempPageIndex = randomPageIndex.trim();
		randomPageIndex = "";
		String result = null;
		try
		{
			pageIndex = Integer.valueOf(tempPageIndex).intValue() - 1;
			if(pageIndex < 0)
				pageIndex = 0;
			if(pageIndex > (numberOfPages-1))
				pageIndex = (numberOfPages-1);
			log.debug("randomPageEvent pageIndex value : " + pageIndex);
			result = populateUserList();
		}
		catch(NumberFormatException e)
		{
			log.debug("Exception in page select event : " + e.toString());
		}
		return result;
	}
	
	public String firstPageEvent()
	{
		pageIndex = 0;
		return populateUserList();
	}
	
	/**
	 * prev, next and last all clamp against numberOfPages from the last query, so on the first or
	 * last page they reload the same page.
	 */
	public String prevPageEvent()
	{
		pageIndex--;
		if(pageIndex < 0)
			pageIndex = 0;
		return populateUserList();
	}
	
	public String nextPageEvent()
	{
		pageIndex++;
		if(pageIndex > (numberOfPages-1))
			pageIndex = (numberOfPages-1);
		return populateUserList();
	}
	
	public String lastPageEvent()
	{
		pageIndex = (numberOfPages-1);
		return populateUserList();
	}
	/**
	 * Unselects one user by the id in userid_to_remove. The flag is cleared only on the visible
	 * row, since other pages are rebuilt from the map on their next load.
	 */
	public void removeSelectedUser(){
		log.debug("Entering removeSelectedUser");
		String userid = JSFUtil.getRequestParameter("userid_to_remove");
		log.debug("userid=" +userid);
		selectedUsersMap.remove(userid);
		for (User temp: this.currentUserList){
			if (temp.getPolicyUserValues().getId().equals(userid))
				temp.setIsUserSelected(false);
		}
		log.debug("Exiting removeSelectedUser");
	}
	
	/**
	 * Empties the whole selection and unticks the visible rows; other pages lose their ticks on
	 * their next load.
	 */
	public void removeAllSelectedUser(){
		log.debug("Entering removeAllSelectedUser");
		selectedUsersMap.clear();
		
		for (User temp: this.currentUserList){
			temp.setIsUserSelected(false);
		}
		log.debug("Exiting removeAllSelectedUser");

	}
	
	/**
	 * Ticks every visible row, but adds to the map only users whose login is not "admin" in any
	 * letter case. An admin row therefore looks selected while it is not counted or deleted, and
	 * on the next load it is unticked because the map lacks its id.
	 */
	public void selectAllUser(){
		
		log.debug("Entering selectAllUser");
		for (User temp : currentUserList){
			temp.setIsUserSelected(true);
			if (temp.getIsUserSelected() && !selectedUsersMap.containsKey(temp.getPolicyUserValues().getId()) && !temp.getPolicyUserValues().getLogin().equalsIgnoreCase("admin"))
			{
				selectedUsersMap.put(temp.getPolicyUserValues().getId(), temp);		
				log.debug(temp.getPolicyUserValues().getName() +" now selected");
			}
		}
		
		log.debug("Exiting selectAllUser");
	}
	
	/**
	 * select the users that hasn't been selected
	 * and store them in a list
	 */
	public void selectUsers(){
		log.debug("Entering selectUsers");
		
		//add all the selected user in the currentUserList the selectedUsersMap
		for (User temp : currentUserList){
			if (temp.getIsUserSelected() && !selectedUsersMap.containsKey(temp.getPolicyUserValues().getId()))
			{
				selectedUsersMap.put(temp.getPolicyUserValues().getId(), temp);		
				log.debug(temp.getPolicyUserValues().getName() +" now selected");
			}
		}
		log.debug("Exiting selectUsers");
		
	
	}
	
	/**
	 * Deletes every user id in selectedUsersMap one call at a time, then reloads the current page,
	 * which populateUserList clamps if the list shrank. Outcomes follow populateUserList:
	 * "serverdownPage" for server-down or connection failures, otherwise null.
	 */
	public String deleteUsers() {
		log.debug("Entering deleteUsers");
		
		String result = null;
		exceptionThrown = false;
		exceptionMessage = "";
		Iterator<String> iterator = selectedUsersMap.keySet().iterator();
		CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");

		// Stops at the first failed delete and returns; ids deleted before the failure are
		// removed from the map, the rest stay selected.
		while(iterator.hasNext()){
			try{
				UserAdminManager.getInstance(cuObj.getValue().getLogin()).deletePolicyUser(iterator.next());
				// Removing only after a successful call is what keeps the failed id and the
				// untried ones in the map for a later retry.
				iterator.remove();
			}
			catch (WSPermissionException w) {
				exceptionThrown = true;
				exceptionMessage = w.getMessage();
				log.error(w.getMessage());
				result = null;
				return result;
			}
			catch (WSDatabaseException w) {
				exceptionThrown = true;
				exceptionMessage = w.getMessage();
				log.error(w.getMessage());
				result = null;
				return result;
			}
			catch (WSInvalidValueException w) {
				exceptionThrown = true;
				exceptionMessage = w.getMessage();
				log.error(w.getMessage());
				result = null;
				return result;
			}	
			catch (WSInvalidLoginException w) {
				
				exceptionThrown = true;
				exceptionMessage = w.getMessage();
				log.error(w.getMessage());
				result = null;
				return result;
			}
			catch (WSServerDownException w) {
				exceptionThrown = true;
				exceptionMessage = w.getMessage();
				log.error(w.getMessage());
				result = "serverdownPage";
				return result;
			}
			catch (WSConnectException w) {
				exceptionThrown = true;
				exceptionMessage = w.getMessage();
				log.error(w.getMessage());
				result = "serverdownPage";
				return result;
			}
			catch (Exception w){
				exceptionThrown = true;
				exceptionMessage = "Internal Error, Contact NOC";
				log.error(w.getMessage());
				result = null;
				return result;
			}
		}
		// Empty the selected users map after the deletion
		selectedUsersMap.clear();
		result = populateUserList();
		log.debug("Exiting deleteUsers");
		return result;
	}
	
	/**
	 * Hands the id from userid_for_details to the details bean and lets it load that user before
	 * navigating. On failure it stays on the page for a database error and goes to
	 * "serverdownPage" for login, server-down or connection errors.
	 */
	public String updateUser()
	{
		log.debug("Entering updateProvider");
		String userid = JSFUtil.getRequestParameter("userid_for_details");
		log.debug("userid=" +userid);
		UserDetails_Backing udObj =(UserDetails_Backing) JSFUtil.getManagedObject("UserDetails_Backing");
		udObj.setUserId(userid);
		try
		{
			exceptionThrown = false;
			exceptionMessage = "";
			
			udObj.initDetailsToUpdateUser();
			log.debug("Exiting showPackageDetailsPage");
			return "userdetailsPage";
		}
		
		catch (WSDatabaseException w) {
			
			exceptionThrown = true;
			exceptionMessage = w.getMessage();
			log.error(w.getMessage());
			
			return null;
		}
		catch (WSInvalidLoginException w) {
			
			exceptionThrown = true;
			exceptionMessage = w.getMessage();
			log.error(w.getMessage());
			
			return "serverdownPage";
		}
		catch (WSServerDownException w) {
			exceptionThrown = true;
			exceptionMessage = w.getMessage();
			log.error(w.getMessage());
			
			return "serverdownPage";
			
		}
		catch (WSConnectException w) {
			exceptionThrown = true;
			exceptionMessage = w.getMessage();
			log.error(w.getMessage());
			return "serverdownPage";
		}
	}
	
	/**
	 * Prepares the details bean for a new user and always navigates to the details page, with no
	 * service call made here.
	 */
	public String addUser()
	{
		log.debug("Entering addUser");
		UserDetails_Backing udObj =(UserDetails_Backing) JSFUtil.getManagedObject("UserDetails_Backing");
		udObj.initDetailsToAddUser();
		
		log.debug("Exiting addUser");
		return "userdetailsPage";
	}
	
	/**
	 * Unlike getUserFilterTypes, this lists every enum value, including None and Disabled, each
	 * labelled with its own value.
	 */
	public List<SelectItem> getFilterByList ()
	{
		List<SelectItem> list = new ArrayList<SelectItem>();
		ArrayList<UPolicyUserFilterByEnum> enumlist = UPolicyUserFilterByEnum.getAllEnums();
		for(int i=0;i<enumlist.size();i++)
		{
			list.add(new SelectItem(enumlist.get(i).getValue(),enumlist.get(i).getValue()));
		}
		return list;
	}
		
	public int getNumberOfSelectedUsers(){
		return selectedUsersMap.size();
	}
	
	/**
	 * Builds a new list from the map, so its order follows HashMap iteration and not the order in
	 * which users were selected.
	 */
	public List<User> getSelectedUsers() {
		log.debug("Entering getSelectedUsers");
		ArrayList<User> selectedUsersList = new ArrayList<User>();
		Iterator<String> iterator = selectedUsersMap.keySet().iterator();
		while(iterator.hasNext()){
			String Key = iterator.next();
			selectedUsersList.add(selectedUsersMap.get(Key));
		}
		
		log.debug("Entering getSelectedUsers");
		return selectedUsersList;
	}
	
	public void setSelectedUsers(){
		
	}
	
	public long getNumberOfPages() {
		return numberOfPages;
	}

	public String getRandomPageIndex() {
		return randomPageIndex;
	}
	public void setRandomPageIndex(String randomPageIndex) {
		this.randomPageIndex = randomPageIndex;
	}

	/**
	 * One-based for display: the stored index 0 is shown as page 1.
	 */
	public final long getPageIndex() {
		return pageIndex+1;
	}
	
	/**
	 * Stores the value as given, without the one-based adjustment getPageIndex applies or any
	 * clamping; populateUserList only clamps values that are too high.
	 */
	public void setPageIndex(long pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public String getSortField() 
	{
		return sortField;
	}
	public void setSortField(String sortField) 
	{
		this.sortField = sortField;
	}
	
	public boolean isAscendingSort() 
	{
		return ascendingSort;
	}
	public void setAscendingSort(boolean ascendingSort) 
	{
		this.ascendingSort = ascendingSort;
	}
	
	/**
	 * Returns the live list that populateUserList clears and refills, not a copy.
	 */
	public ArrayList<User> getCurrentUserList() {
		return currentUserList;
	}
	
	public void setCurrentUserList(ArrayList<User> currentUserList) {
		this.currentUserList = currentUserList;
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


	/**
	 * Counts all rows, including incomplete ones that processFilter would drop.
	 */
	public int getUserFilterSize(){
		return this.userFilterList.size();
	}
	
	
	public ArrayList<FilterModelUI> getUserFilterList() {
		return userFilterList;
	}


	public void setUserFilterList(ArrayList<FilterModelUI> userFilterList) {
		this.userFilterList = userFilterList;
	}
}

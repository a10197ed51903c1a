/*
 * Backs a JSF page that lists providers from the content service one page at a time, with sorting,
 * a name filter, a selection that persists across pages, and bulk deletion. Every sort, filter and
 * paging action updates the shared providerFilter and pageIndex and then calls
 * populateProviderList, which reads the page size from the CurrentUser managed object, asks
 * ContentManager for one slice, and rebuilds providerList. Selected rows are kept in
 * selProviderMap by provider id, so checkmarks are restored when a page is fetched again. Each
 * action returns a navigation outcome, or switches to a server-down or exception page on failure.
 */
package com.dormebex.manager.ui.backing.ContentManagement;

import com.dormebex.manager.ContentManager.ContentManager;
import com.dormebex.manager.Provider.ProviderValues;
import com.dormebex.manager.Provider.ProvidersResult;
import com.dormebex.manager.Provider.UProviderFilter;
import com.dormebex.manager.Provider.UProviderFilterByEnum;
import com.dormebex.manager.Provider.UProviderSortByEnum;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.ProviderValuesUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.Exception.Exception_Backing;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.util.FilterProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.faces.component.html.HtmlInputText;

import org.apache.log4j.Logger;

public class ProviderUI {

	private HtmlInputText	nameFilter= new HtmlInputText();
	private ArrayList<ProviderValuesUI>	providerList ;
	/**
	 * Selected providers keyed by provider id; it is not cleared by paging, sorting or filtering,
	 * only by the remove and delete actions.
	 */
	private HashMap<String, ProviderValuesUI>	selProviderMap;
	/**
	 * Carries sort field, direction, filter properties, 1-based start index and limit to the
	 * service on every fetch.
	 */
	private UProviderFilter providerFilter;
	private String 	sortField;
	private boolean ascendingSort ;
	private long 	numberOfPages 	= 1;
	/**
	 * Zero-based page number; getPageIndex exposes it plus one for display.
	 */
	private long 	pageIndex	= 0;
	/**
	 * Page number typed by the user, 1-based, consumed and reset by randomPageEvent.
	 */
	private String 	randomPageIndex = "";
	private boolean dynamicRefresh;
	
	/**
	 * Set when the service is unreachable or down, together with exceptionMessage, and reset at
	 * the start of delete and update.
	 */
	private boolean exceptionThrown;
	private String exceptionMessage;

	private Logger log = Logger.getLogger(this.getClass());

	/**
	 * Starts sorted by name ascending, so the first fetch needs no sort event.
	 */
	public ProviderUI(){
		providerList = new ArrayList<ProviderValuesUI>();
		selProviderMap = new HashMap<String,ProviderValuesUI>();
		sortField = UProviderSortByEnum.Name.getValue();
		ascendingSort = true;
        providerFilter = new UProviderFilter();
        providerFilter.setSortby(sortField);
        providerFilter.setAscending(ascendingSort);
        dynamicRefresh = true;
	}

	public String getNameSort(){
		return UProviderSortByEnum.Name.getValue();
	}

	/**
	 * Choosing the field already in the filter flips direction, any other field starts ascending;
	 * for example clicking Name twice from the initial state gives ascending then descending. The
	 * page is reset to the first because row positions change.
	 */
	public String sortEvent(){
		log.debug("Entering sortEvent");
		String initialsort = providerFilter.getSortby();
		if(initialsort.equals(sortField))
			ascendingSort = !providerFilter.getAscending();
		else
			ascendingSort = true;
		providerFilter.setSortby(sortField);
        providerFilter.setAscending(ascendingSort);
        //Set first page
        pageIndex = 0;
		String result = populateProviderList();
		log.debug("Exiting sortEvent");
		return result;
	}
	
	/**
	 * Apply filter on providers fetched from webservice and return resultset.
	 * @return
	 */
	public String processFilter(){
		log.debug("Entering process filter");
		pageIndex = 0;
		
		String providername = nameFilter.getValue().toString().trim();
		ArrayList<FilterProperty> providerFilterPropertylist = new ArrayList<FilterProperty>();
		
		if(providername != null && providername.length() != 0)
			providerFilterPropertylist.add(new FilterProperty(UProviderFilterByEnum.Name.getValue(),providername));
		providerFilter.setFilterPropertyList(providerFilterPropertylist);
		String result = populateProviderList();
		log.debug("Exiting process filter");
		return result;
	}
	
	/**
	 * Cancel filter applied on providers.
	 * @return
	 */
	public String cancelFilter(){
		log.debug("Entering cancel filter");
		pageIndex = 0;
		
		ArrayList<FilterProperty> providerFilterPropertylist = new ArrayList<FilterProperty>();
		providerFilter.setFilterPropertyList(providerFilterPropertylist);
		nameFilter.setValue("");
			
		String result = populateProviderList();
		log.debug("Exiting cancel filter");
		return result;
	}
	/**
	 * Method to get list of providers from web service and populate the list
	 * to display them in UI.
	 */	
	public String populateProviderList(){
		log.debug("Entering populateProviderList");
		CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
		long providersperpage = cuObj.getItemsPerPage();
		long zbandindex = (pageIndex * providersperpage)+1;
		providerFilter.setIndex(zbandindex);
		providerFilter.setLimit(providersperpage);
		for(FilterProperty temp : providerFilter.getFilterPropertyList()){
			log.debug(temp.getFilterby()+" : "+temp.getFilter());
		}
		
		providerList.clear();

		try {
			ProvidersResult providerresult = ContentManager.getInstance(cuObj.getValue().getLogin()).getProviders(providerFilter);
			long totalSize = providerresult.getTotalCount();			
			ArrayList<ProviderValues> resultList = providerresult.getProviderValues();	
			for(ProviderValues pv : resultList){
				ProviderValuesUI pvUI = new ProviderValuesUI();
				pvUI.setProviderValue(pv);
				pvUI.setShortProviderName(CommonUtils.trimValue(pv.getName()));
				pvUI.setShortProviderDescription(CommonUtils.trimValue(pv.getDescription(),130));
				pvUI.setIsSelected(selProviderMap.containsKey(pv.getId()));
				log.debug("Provider : "+pvUI.getProviderValue().getName());
				providerList.add(pvUI);
			}
			// Rounds up, so 25 providers at 10 per page give 3 pages and 20 give 2. A total of
			// zero gives 0 here, which the empty-list branch below turns into 1.
			numberOfPages = ( totalSize % providersperpage == 0) ? totalSize / providersperpage : (totalSize / providersperpage)+1;
			log.debug("Current staged pitches size : "+providerList.size());
			// Happens when rows were deleted or the filter narrowed while a later page was shown,
			// for example page index 4 when only 3 pages remain; the recursion stops because the
			// last page is then non-empty.
			if(providerList.size() == 0 && totalSize > 0 && pageIndex > numberOfPages-1) {
				// An index past the last page is moved to the last page and fetched again.
				pageIndex = numberOfPages-1;
				return populateProviderList();
			}
			// With no providers at all the pager still shows page 1 of 1.
			if(providerList.size() == 0) {
				numberOfPages = 1;
				pageIndex = 0;
			}
			return "providerPage";
		} catch(WSServerDownException e) {
			// Only the page count is reset; the list stays empty and pageIndex is kept.
			numberOfPages = 1;
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		} catch(WSConnectException e) {
			numberOfPages = 1;
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		} catch(Exception e){
			log.error(e.getClass().getName()+": "+e.getMessage());
			Exception_Backing exceptionObj = (Exception_Backing)JSFUtil.getManagedObject("Exception_Backing");
			exceptionObj.setExceptionmessage(e.getMessage());
			return "exceptionPage";
		} finally {
			log.debug("Exiting populateProviderList");
		}
	}
	
	/**
	 * Input is 1-based, so "3" selects page index 2, clamped into 0 to numberOfPages-1 from the
	 * last fetch. Non-numeric input returns null, leaving the current view and list unchanged; the
	 * field is cleared either way.
	 */
	public String randomPageEvent(){
        String tempPageIndex = randomPageIndex.trim();
        randomPageIndex = "";
        String result = null;
		try {
			pageIndex = Integer.valueOf(tempPageIndex)-1;
			if(pageIndex < 0)
				pageIndex = 0;
			if(pageIndex > numberOfPages-1)
				pageIndex = numberOfPages-1;
			log.debug("randomPageEvent pageIndex value : "+pageIndex);
			result = populateProviderList();
		} catch(NumberFormatException e) {
			log.debug("Exception in page select event : "+e.toString());
		}
		return result;
	}
	
	public String firstPageEvent(){
		pageIndex = 0;
		return populateProviderList();
	}
	
	/**
	 * Clamped at the first page so repeated clicks never produce a negative start index.
	 */
	public String prevPageEvent(){
		pageIndex -= 1;
		if(pageIndex < 0)
			pageIndex = 0;
		return populateProviderList();
	}
	
	/**
	 * Clamped using the page count of the last fetch; if the total has since shrunk,
	 * populateProviderList moves to the real last page.
	 */
	public String nextPageEvent(){
		pageIndex += 1;
		if(pageIndex > numberOfPages-1)
			pageIndex = numberOfPages-1;
		return populateProviderList();
	}
	
	public String lastPageEvent(){
		pageIndex = numberOfPages-1;
		return populateProviderList();
	}

	/**
	 * Every row on the current page is shown checked, but the provider matching
	 * getDefaultProviderId is never put in the map, so it is not counted or deleted. Rows on other
	 * pages are not affected.
	 */
	public void selectAllProviderEvent(){
		log.debug("Entering selectAllProviderEvent");
		for(ProviderValuesUI selpv : providerList){
			selpv.setIsSelected(true);
			if(selpv.getIsSelected() && !selProviderMap.containsKey(selpv.getProviderValue().getId())){
				if(!selpv.getProviderValue().getId().equals("50523fcf-c2ef-4f12-876d-d1bc5c6657e7")){
					selProviderMap.put(selpv.getProviderValue().getId(), selpv);
					log.debug(selpv.getProviderValue().getName()+" now added to selected Provider");
				}
			}
		}
		log.debug("Exiting selectAllProviderEvent");
	}

	/**
	 * Copies checkmarks from the current page into the map; unchecking a row here does not remove
	 * it, that needs removeSelectedProvider.
	 */
	public void addSelectedProvider(){
		log.debug("Entering addSelectedProvider");
		for(ProviderValuesUI selpv : providerList){
			if(!selpv.getProviderValue().getId().equals("50523fcf-c2ef-4f12-876d-d1bc5c6657e7") && selpv.getIsSelected() && !selProviderMap.containsKey(selpv.getProviderValue().getId())){
				selProviderMap.put(selpv.getProviderValue().getId(), selpv);
				log.debug(selpv.getProviderValue().getName()+" now added to selected Staged Pitches");
			}
		}
		log.debug("Exiting addSelectedProvider");
	}
	
	public void removeAllSelectedProvider(){
		log.debug("Entering removeAllSelectedProvider");
		selProviderMap.clear();
		for(ProviderValuesUI temp : providerList)
			temp.setIsSelected(false);
		log.debug("Exiting removeAllSelectedProvider");
	}

	/**
	 * The id comes from the request parameter unselectproviderId; it is dropped from the map and
	 * unchecked if the row is on the current page.
	 */
	public void removeSelectedProvider(){
		log.debug("Entering removeSelectedPitch");
		String unselectproviderId = JSFUtil.getRequestParameter("unselectproviderId");
		selProviderMap.remove(unselectproviderId);
		for(ProviderValuesUI temp : providerList){
			if(temp.getProviderValue().getId().equals(unselectproviderId))
				temp.setIsSelected(false);
		}
		log.debug("Exiting removeSelectedPitch");
	}

	/**
	 * Deletes one provider per service call in map order; a failure stops the loop, leaving later
	 * ids undeleted. The finally block clears the whole selection and reloads the list on every
	 * path, but a caught exception still decides the returned outcome.
	 */
	public String deleteSelectedProvider(){
		log.debug("Entering deleteSelectedProvider");
		Iterator<String> iterator = selProviderMap.keySet().iterator();
		String result = null;
		try {
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
			exceptionThrown = false;
			exceptionMessage = "";
			while(iterator.hasNext()){
				String providerId = iterator.next();
				ContentManager.getInstance(cuObj.getValue().getLogin()).deleteProvider(providerId);
			}
		} catch(WSServerDownException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		} catch(WSConnectException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		} catch(Exception e){
			log.error(e.getClass().getName()+": "+e.getMessage());
			Exception_Backing exceptionObj = (Exception_Backing)JSFUtil.getManagedObject("Exception_Backing");
			exceptionObj.setExceptionmessage(e.getMessage());
			return "exceptionPage";
		} finally {
			selProviderMap.clear();
			result = populateProviderList();
			log.debug("Exiting deleteSelectedProvider");
		}
		return result;
	}
	
	/**
	 * The provider id comes from the request parameter providerid_for_details and is set on
	 * ProviderDetails_Backing before it loads the details, so the details page opens already
	 * filled in.
	 */
	public String updateProvider(){
		log.debug("Entering updateProvider");
		String providerid = JSFUtil.getRequestParameter("providerid_for_details");
		log.debug("providerid=" + providerid);
		ProviderDetails_Backing pdObj = (ProviderDetails_Backing)JSFUtil.getManagedObject("ProviderDetails_Backing");
		pdObj.setProviderId(providerid);
		try {
			exceptionThrown = false;
			exceptionMessage = "";
			pdObj.initDetailsToUpdateProvider();
			log.debug("Exiting showPackageDetailsPage");
			return "providerdetailsPage";
		} catch(WSServerDownException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		} catch(WSConnectException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		} catch(Exception e){
			log.error(e.getClass().getName()+": "+e.getMessage());
			Exception_Backing exceptionObj = (Exception_Backing)JSFUtil.getManagedObject("Exception_Backing");
			exceptionObj.setExceptionmessage(e.getMessage());
			return "exceptionPage";
		} finally {
			log.debug("Exiting updateProvider");
		}
	}
	
	/**
	 * Prepares the shared details backing bean for an empty form; no service call is made here.
	 */
	public String addProvider(){
		log.debug("Entering showAddProvider");
		ProviderDetails_Backing pdObj = (ProviderDetails_Backing)JSFUtil.getManagedObject("ProviderDetails_Backing");
		pdObj.initDetailsToAddProvider();
		log.debug("Exiting showAddProvider");
		return "providerdetailsPage";
	}
	
	/**
	 * Return selected Provider size. 
	 * @return
	 */
	public int getNumberOfSelectedProviders(){
		return selProviderMap.size();
	}
	
	/**
	 * Return List of selected Provider. 
	 * @return
	 */
	public ArrayList<ProviderValuesUI> getSelectedProviders(){
		log.debug("Entering getSelectedProviders");
		ArrayList<ProviderValuesUI> selproviders = new ArrayList<ProviderValuesUI>();
		Iterator<String> iterator = selProviderMap.keySet().iterator();
		while(iterator.hasNext()){
			String Key = iterator.next();
			selproviders.add(selProviderMap.get(Key));
		}
		log.debug("Entering getSelectedProviders");
		return selproviders;
	}
	
	/**
	 * Has no effect; any value from the view is ignored and the selection changes only through the
	 * event methods.
	 */
	public void setSelectedProviders() {
	}
	
	/**
	 * Lets the view recognise the one provider that the select actions keep out of the selection.
	 */
	public String getDefaultProviderId(){
		return "50523fcf-c2ef-4f12-876d-d1bc5c6657e7";
	}

	public ArrayList<ProviderValuesUI> getProviderList() {
		return providerList;
	}

	public void setProviderList(ArrayList<ProviderValuesUI> providerList) {
		this.providerList = providerList;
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

	public long getNumberOfPages() {
		return numberOfPages;
	}

	public void setNumberOfPages(long numberOfPages) {
		this.numberOfPages = numberOfPages;
	}

	public long getPageIndex() {
		return pageIndex+1;
	}

	/**
	 * Stores the value as given, zero-based, unlike getPageIndex which adds one.
	 */
	public void setPageIndex(long pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getRandomPageIndex() {
		return randomPageIndex;
	}

	public void setRandomPageIndex(String randomPageIndex) {
		this.randomPageIndex = randomPageIndex;
	}

	public boolean isDynamicRefresh() {
		return dynamicRefresh;
	}

	public void setDynamicRefresh(boolean dynamicRefresh) {
		this.dynamicRefresh = dynamicRefresh;
	}

	public HtmlInputText getNameFilter() {
		return nameFilter;
	}

	public void setNameFilter(HtmlInputText nameFilter) {
		this.nameFilter = nameFilter;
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
}
